/*
 * Stand-in for the RongCloud IMKit conversation list (not the vendor's code): the list of every
 * in-memory conversation, top ones first, in the same form as SubConversationListFragment; a tap
 * opens the conversation through RongIM.
 */
package io.rong.imkit.fragment;

import io.rong.imlib.model.Conversation;

public class ConversationListFragment extends SubConversationListFragment {

    @Override
    protected Conversation.ConversationType conversationType() {
        return null;
    }
}
