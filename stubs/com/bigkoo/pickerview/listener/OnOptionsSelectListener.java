/*
 * Stand-in for the options picker callback (com.bigkoo.pickerview.listener.OnOptionsSelectListener).
 * Not the library's code: the chosen position in each of up to three columns (the stand-in has
 * one; options2 and options3 are 0) and the view the picker was shown for (null here).
 */
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
