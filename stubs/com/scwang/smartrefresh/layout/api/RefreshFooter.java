/*
 * Stand-in for the SmartRefreshLayout footer type (com.scwang.smartrefresh.layout.api.RefreshFooter).
 * Not the library's code: a footer is a view the layout shows while loading more.
 */
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshFooter {
    View getView();
}
