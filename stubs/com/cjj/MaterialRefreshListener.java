/*
 * Stand-in for the MaterialRefreshLayout callbacks (com.cjj.MaterialRefreshListener). Not the
 * library's code: onRefresh must be implemented; onRefreshLoadMore is optional (empty here).
 */
package com.cjj;

public abstract class MaterialRefreshListener {
    public abstract void onRefresh(MaterialRefreshLayout materialRefreshLayout);

    public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
    }
}
