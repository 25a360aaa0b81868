/*
 * Event object carrying one flag, set by the constructor and read back through isRefresh().
 */
package com.jalribex.freetime.hunter.events;

/**
 * 权限已授予，isRefresh 为 true 时地图页重新申请定位权限
 */
public class PermissionEvent {
    boolean isRefresh;

    public PermissionEvent(boolean isRefresh) {
        this.isRefresh = isRefresh;
    }

    public boolean isRefresh() {
        return isRefresh;
    }
}
