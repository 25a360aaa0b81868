/*
 * A mutable event whose only flag starts false until setRefresh changes it.
 */
package com.jalribex.freetime.hunter.events;

public class OrderRefreshEvent {
   boolean isRefresh;

    public boolean isRefresh() {
        return isRefresh;
    }

    public void setRefresh(boolean refresh) {
        isRefresh = refresh;
    }
}
