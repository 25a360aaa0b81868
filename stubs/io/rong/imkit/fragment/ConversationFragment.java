/*
 * Stand-in for the RongCloud IMKit conversation (not the vendor's code): the messages of the chat
 * that the host activity's rong:// URI names (rong://<package>/conversation/<type>?targetId=<id>),
 * oldest first, from the in-memory RongIMClient, under a text box whose send puts a TextMessage
 * into that chat. The list is read again whenever the fragment comes back into view.
 */
package io.rong.imkit.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

public class ConversationFragment extends Fragment {
    private ArrayAdapter<String> mAdapter;
    private Conversation.ConversationType mType;
    private String mTargetId;

    /**
     * The screen is built in code as a plain text list with one input row. IMKit's conversation
     * screen has its own layout, with voice, emoji and plugin panels that are not here.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        Uri data = getActivity().getIntent().getData();
        mType = Conversation.ConversationType.fromName(data.getLastPathSegment());
        mTargetId = data.getQueryParameter("targetId");
        mAdapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1);
        ListView list = new ListView(context);
        list.setAdapter(mAdapter);
        final EditText input = new EditText(context);
        Button send = new Button(context);
        send.setText("发送");
        send.setOnClickListener(v -> send(input));
        LinearLayout bar = new LinearLayout(context);
        bar.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(send);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(bar);
        return root;
    }

    private void send(final EditText input) {
        String text = input.getText().toString().trim();
        if (text.isEmpty()) {
            return;
        }
        Message message = Message.obtain(mTargetId, mType, TextMessage.obtain(text));
        RongIMClient.getInstance().sendMessage(message, null, null, new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(Message message) {
            }

            @Override
            public void onSuccess(Message message) {
                input.setText("");
                refresh();
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                Toast.makeText(input.getContext(), errorCode.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    /**
     * The list is read only on resume and after a successful send. Unlike IMKit, which adds
     * incoming messages as they arrive, nothing here listens for new ones.
     */
    private void refresh() {
        mAdapter.clear();
        for (Message m : RongIMClient.getInstance().getMessages(mType, mTargetId)) {
            mAdapter.add(((TextMessage) m.getContent()).getContent());
        }
    }
}
