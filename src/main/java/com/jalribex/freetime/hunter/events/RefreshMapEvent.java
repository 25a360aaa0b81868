/*
 * Event object carrying one flag, set by the constructor and read back through isRefresh().
 */
package com.jalribex.freetime.hunter.events;

/**
 * 刷新地图，isRefresh 为 true 时重新定位
 */
public class RefreshMapEvent {
    boolean isRefresh;

    public RefreshMapEvent(boolean isRefresh) {
        this.isRefresh = isRefresh;
    }

    public boolean isRefresh() {
        return isRefresh;
    }
}
