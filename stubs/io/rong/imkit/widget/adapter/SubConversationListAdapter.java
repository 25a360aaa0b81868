/*
 * Stand-in for the RongCloud IMKit sub-conversation list adapter (not the vendor's code): a
 * plain list adapter over Conversation items; each row shows the conversation title (or the
 * cached user name, or the target id). Subclasses may override getView.
 */
package io.rong.imkit.widget.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class SubConversationListAdapter extends BaseAdapter {
    protected final Context mContext;
    private final List<Conversation> mItems = new ArrayList<>();

    public SubConversationListAdapter(Context context) {
        mContext = context;
    }

    public void setConversations(List<Conversation> conversations) {
        mItems.clear();
        mItems.addAll(conversations);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Conversation getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
        int pad = (int) (16 * parent.getResources().getDisplayMetrics().density);
        row.setPadding(pad, pad, pad, pad);
        row.setText(titleOf(getItem(position)));
        return row;
    }

    /** The title a row shows; the list opens the chat under it. */
    public String titleOf(Conversation c) {
        if (c.getConversationTitle() != null && !c.getConversationTitle().isEmpty()) {
            return c.getConversationTitle();
        }
        UserInfo info = RongIM.getInstance().getUserInfo(c.getTargetId());
        return info != null && info.getName() != null ? info.getName() : c.getTargetId();
    }
}
