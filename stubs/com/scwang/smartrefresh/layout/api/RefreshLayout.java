/*
 * Stand-in for the SmartRefreshLayout API (com.scwang.smartrefresh.layout.api.RefreshLayout). Not
 * the library's code: the calls the app makes on its refresh layouts. SmartRefreshLayout is the
 * implementation.
 */
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public interface RefreshLayout {
    void setOnRefreshListener(OnRefreshListener listener);

    void setOnLoadMoreListener(OnLoadMoreListener listener);

    void setRefreshFooter(RefreshFooter footer);

    void setEnableRefresh(boolean enabled);

    void setEnableLoadMore(boolean enabled);

    void setNoMoreData(boolean noMoreData);

    /** Starts a refresh as if the user had pulled down: shows the header and calls onRefresh. */
    void autoRefresh();

    void finishRefresh();

    void finishRefresh(int delayMillis);

    void finishLoadMore();

    void finishLoadMore(int delayMillis);
}
