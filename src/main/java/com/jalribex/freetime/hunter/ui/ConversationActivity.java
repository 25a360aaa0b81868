/*
 * Hosts the chat fragment for one conversation and takes its type, peer id and title from the
 * launching URI. Private and discussion chats get a settings button that opens the matching
 * settings screen. For a discussion, the screen follows DiscussModifyEvent to change its title or
 * to close.
 */
package com.jalribex.freetime.hunter.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.jalribex.freetime.hunter.R;
import com.jalribex.freetime.hunter.base.BaseActivity;
import com.jalribex.freetime.hunter.events.DiscussModifyEvent;

import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imlib.model.Conversation.ConversationType;

/** The chat of one conversation, opened by RongIM's rong://<package>/conversation/<type>?targetId=&title= URI. */
public class ConversationActivity extends BaseActivity {

    private ConversationType mType;
    private String mTargetId;
    private String mTitle;

    @Override
    public void initWidget() {
        setContentView(R.layout.activity_sub_conversation_list);
        Uri data = getIntent().getData();
        // The last path segment names the type; for example ".../conversation/private" gives
        // PRIVATE. The intent must carry a URI, because every field is read from it.
        mType = ConversationType.fromName(data.getLastPathSegment());
        mTargetId = data.getQueryParameter("targetId");
        mTitle = data.getQueryParameter("title");
        // A URI without a title shows an empty title rather than "null".
        setTitle(mTitle == null ? "" : mTitle);
        // Other conversation types get no settings button, so the right text stays hidden for
        // them.
        if (mType == ConversationType.PRIVATE || mType == ConversationType.DISCUSSION) {
            setRightText("设置");
            setRightTextVisible();
            getTv_right().setOnClickListener(this);
        }
        getSupportFragmentManager().beginTransaction().add(R.id.rong_content, new ConversationFragment()).commit();
        findViewById(R.id.btn_back).setOnClickListener(this);
    }

    @Override
    public void widgetClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_right_tv:
                // A discussion passes only its target id; a private chat also passes the title as
                // the user name.
                if (mType == ConversationType.DISCUSSION) {
                    startActivity(new Intent(this, DiscussionDetailActivity.class).putExtra("targetId", mTargetId));
                } else {
                    startActivity(new Intent(this, ChatSettingAcitivty.class)
                            .putExtra("mTargetId", mTargetId).putExtra("userName", mTitle));
                }
                break;
        }
    }

    /** The group was renamed (its id given) or quit (no id) in its settings. */
    public void onEventMainThread(DiscussModifyEvent event) {
        // Private chats ignore these events even when the id matches.
        if (mType != ConversationType.DISCUSSION) {
            return;
        }
        // A null id means the group was left, so the open chat closes; an event with a different
        // id leaves this screen unchanged.
        if (event.getTargetId() == null) {
            finish();
        } else if (event.getTargetId().equals(mTargetId)) {
            setTitle(event.getName());
        }
    }
}
