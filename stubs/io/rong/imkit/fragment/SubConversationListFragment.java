/*
 * Stand-in for the RongCloud IMKit sub-conversation list (not the vendor's code): a support
 * Fragment holding a ListView of the in-memory conversations of the type named by the host
 * activity's rong:// URI (query "type"); a tap opens the conversation through RongIM, under the
 * title its row shows. The list is read again whenever the fragment comes back into view.
 */
package io.rong.imkit.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import io.rong.imkit.RongIM;
import io.rong.imkit.widget.adapter.SubConversationListAdapter;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

public class SubConversationListFragment extends Fragment {
    private SubConversationListAdapter mAdapter;

    public void setAdapter(SubConversationListAdapter adapter) {
        mAdapter = adapter;
    }

    /** The type listed: the one the host's rong:// URI names (null = all). */
    protected Conversation.ConversationType conversationType() {
        Uri data = getActivity() == null ? null : getActivity().getIntent().getData();
        return data == null ? null : Conversation.ConversationType.fromName(data.getQueryParameter("type"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = new ListView(inflater.getContext());
        if (mAdapter == null) {
            mAdapter = new SubConversationListAdapter(inflater.getContext());
        }
        list.setAdapter(mAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Conversation c = mAdapter.getItem(position);
                RongIM.getInstance().startConversation(getActivity(), c.getConversationType(),
                        c.getTargetId(), mAdapter.titleOf(c));
            }
        });
        return list;
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            refresh();
        }
    }

    private void refresh() {
        mAdapter.setConversations(RongIMClient.getInstance().getConversationList(conversationType()));
    }
}
