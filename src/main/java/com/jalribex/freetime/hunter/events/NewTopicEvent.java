/*
 * An event that carries a portrait string and an isShow flag.
 */
package com.jalribex.freetime.hunter.events;

/**
 * 发广场贴事件
 */
public class NewTopicEvent {
    private boolean isShow;
    private String portrait;

    /**
     * isShow stays false for events built with this constructor.
     */
    public NewTopicEvent(String portrait){
        this.portrait=portrait;
    }

    public NewTopicEvent(boolean isShow, String portrait){
        this.isShow=isShow;
        this.portrait=portrait;
    }
    public String getPortrait() {
        return portrait;
    }

    public boolean isShow() {
        return isShow;
    }
}
