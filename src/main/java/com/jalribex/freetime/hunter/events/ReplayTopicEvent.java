/*
 * An immutable event that pairs a message string with an id, both set once in the constructor.
 */
package com.jalribex.freetime.hunter.events;

/**
 * 获取广场评论信息
 */
public class ReplayTopicEvent {
    private String mMsg;
    private String id;
    public ReplayTopicEvent(String msg,String id){
        mMsg=msg;
        this.id=id;
    }

    public String getMsg(){
        return mMsg;
    }
    public String getId(){
        return id;
    }
}
