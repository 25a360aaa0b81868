/*
 * Event object carrying one flag, set by the constructor and read back through isRefresh().
 */
package com.jalribex.freetime.hunter.events;

/**
 * 刷新猎物列表
 */
public class RefreshListEvent {
    boolean isRefresh;

    public RefreshListEvent(boolean isRefresh) {
        this.isRefresh = isRefresh;
    }

    public boolean isRefresh() {
        return isRefresh;
    }
}
