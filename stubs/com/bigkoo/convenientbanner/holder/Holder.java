/*
 * Stand-in for a banner page holder (com.bigkoo.convenientbanner.holder.Holder). Not the
 * library's code: makes a page's view and fills it with one item.
 */
package com.bigkoo.convenientbanner.holder;

import android.content.Context;
import android.view.View;

public interface Holder<T> {
    View createView(Context context);

    void UpdateUI(Context context, int position, T data);
}
