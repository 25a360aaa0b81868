/*
 * An immutable event that holds a has-reserve flag and an int type.
 */
package com.jalribex.freetime.hunter.events;

/**
 * 新预约事件
 */
public class NewReserveEvent {
    private boolean hasReserve;
    private int type;

    /**
     * 标记有无新预约
     */
    public NewReserveEvent(boolean hasReserve, int type) {
        this.hasReserve = hasReserve;
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /**
     * Returns the hasReserve flag passed to the constructor.
     */
    public boolean HasVisiter() {
        return hasReserve;
    }
}
