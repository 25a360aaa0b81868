/*
 * Passes the context straight to RongIM's SubConversationListAdapter and adds no behaviour, so
 * rows render exactly as the base adapter draws them.
 */
package com.jalribex.freetime.hunter.adapter;

import android.content.Context;

import io.rong.imkit.widget.adapter.SubConversationListAdapter;

/**
 * 聚合会话列表（同类会话的子列表）的适配器，行的显示沿用SubConversationListAdapter。
 */
public class SubConversationListAdapterEx extends SubConversationListAdapter {

    public SubConversationListAdapterEx(Context context) {
        super(context);
    }
}
