/*
 * An immutable event that carries one string, set in the constructor and read through getMsg.
 */
package com.jalribex.freetime.hunter.events;

/**
 * 提交时获取id
 */
public class AreaSelectEvent {
    private String mMsg;
    public AreaSelectEvent(String msg){
        mMsg=msg;
    }
    public String getMsg(){
        return mMsg;
    }
}
