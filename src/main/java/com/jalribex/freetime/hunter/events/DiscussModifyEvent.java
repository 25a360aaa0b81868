/*
 * An immutable event that pairs a target id with a new name. Both are set once in the constructor
 * and only read afterwards.
 */
package com.jalribex.freetime.hunter.events;

/**
 * 更改群名
 */
public class DiscussModifyEvent {
    private String targetId;
    private String name;
    public DiscussModifyEvent(String targetId,String name){
        this.targetId=targetId;
        this.name=name;
    }
    public String getName(){
       return name;
    }
    public String getTargetId(){
        return targetId;
    }

}
