/*
 * Stand-in for the load-more callback (com.scwang.smartrefresh.layout.listener.OnLoadMoreListener).
 * Not the library's code.
 */
package com.scwang.smartrefresh.layout.listener;

import android.support.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadMoreListener {
    void onLoadMore(@NonNull RefreshLayout refreshLayout);
}
