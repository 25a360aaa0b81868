/*
 * An event that carries a portrait string and two boolean flags, isShow and isReply. Any flag a
 * constructor does not take stays false.
 */
package com.jalribex.freetime.hunter.events;

/**
 * 发发现事件
 */
public class NewFindEvent {
    private boolean isShow;
    private boolean isReply;
    private String portrait;
    public NewFindEvent(boolean isShow,boolean isReply,String portrait){
        this.isShow=isShow;
        this.isReply=isReply;
        this.portrait=portrait;
    }

    /**
     * Both isShow and isReply stay false for events built with only a portrait.
     */
    public NewFindEvent(String portrait){
        this.portrait=portrait;
    }
    /**
     * isReply stays false here.
     */
    public NewFindEvent(boolean isShow,String portrait){
        this.isShow=isShow;
        this.portrait=portrait;
    }
    public String getPortrait() {
        return portrait;
    }

    public boolean isShow(){
        return isShow;
    }
    public boolean isReply(){
        return isReply;
    }

}
