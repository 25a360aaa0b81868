/*
 * A new-message event tied to the RongCloud IM library's Conversation type. It carries a count, an
 * optional conversation type and an isFrom flag, and each constructor sets only some of them,
 * leaving the rest at their defaults.
 */
package com.jalribex.freetime.hunter.events;

import io.rong.imlib.model.Conversation;

/**
 * 融云新消息事件
 */
public class NewMsgEvent {

    /**
     * Starts at -1, so an event built with the boolean constructor reports -1 rather than a count
     * of 0.
     */
    private int count = -1;
    private boolean isFrom;
    private Conversation.ConversationType conversationType;

    /**
     * Leaves conversationType null.
     */
    public NewMsgEvent(int count) {
        this.count = count;
    }

    public NewMsgEvent(int count, Conversation.ConversationType conversationType) {
        this.count = count;
        this.conversationType = conversationType;
    }

    /**
     * Leaves count at -1 and conversationType null.
     */
    public NewMsgEvent(boolean isFrom) {
        this.isFrom = isFrom;
    }

    public int getCount() {
        return count;
    }

    public void setFrom(boolean isFrom) {
        this.isFrom = isFrom;
    }

    public boolean isFrom() {
        return isFrom;
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }
}
