/*
 * An immutable event with a single flag, set in the constructor and read through HasReplay.
 */
package com.jalribex.freetime.hunter.events;

/**
 * 广场评论事件
 */
public class ReplayEvent {
    private boolean hasReplay;
    public ReplayEvent(boolean hasReplay){
        this.hasReplay=hasReplay;
    }

    public boolean HasReplay(){
        return  hasReplay;
    }

}
