/*
 * An immutable event with one flag, set in the constructor and read through HasVisiter.
 */
package com.jalribex.freetime.hunter.events;

/**
 * 新访客事件
 */
public class NewVisiterEvent {
    private boolean hasVisiter;

    /**
     * 标记有无新访客通知你
     */
    public NewVisiterEvent(boolean hasVisiter) {
        this.hasVisiter = hasVisiter;
    }

    public boolean HasVisiter() {
        return hasVisiter;
    }
}
