/*
 * Shows and edits one chat discussion group, whose id arrives as the "targetId" intent extra.
 * initWidget loads the layout, then initView and a getDiscussion call read the conversation
 * settings and the discussion asynchronously. Only when the discussion arrives does initData order
 * the member ids, create the grid adapter and ask for user profiles over HTTP through getUserinfo.
 * widgetClick and onActivityResult send toggles, renames, quitting and member additions to the
 * chat library and copy each success into the shared fields conversation, mDiscussion, ids and the
 * adapter's list. The inner GridAdapter draws member tiles plus add and delete tiles, which appear
 * according to isCreated and the discussion's invite flag.
 */
package com.jalribex.freetime.hunter.ui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalribex.freetime.hunter.R;
import com.jalribex.freetime.hunter.application.MyApplication;
import com.jalribex.freetime.hunter.application.SharedPreferenceConstant;
import com.jalribex.freetime.hunter.base.BaseActivity;
import com.jalribex.freetime.hunter.entity.UserEntity;
import com.jalribex.freetime.hunter.events.DiscussModifyEvent;
import com.jalribex.freetime.hunter.net.JsonUTF8Request;
import com.jalribex.freetime.hunter.net.URL;
import com.jalribex.freetime.hunter.utils.CommonUtils;
import com.jalribex.freetime.hunter.utils.LogUtil;
import com.jalribex.freetime.hunter.utils.PromptUtil;
import com.jalribex.freetime.hunter.view.GlideCircleImageView;
import com.jalribex.freetime.hunter.view.MyGridView;

import io.rong.eventbus.EventBus;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Discussion;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.drakeet.materialdialog.MaterialDialog;

import org.json.JSONObject;

/**
 * 讨论组详情
 */
public class DiscussionDetailActivity extends BaseActivity {

    /**
     * Request code for ChangeNameActivity; onActivityResult matches on it to apply the returned
     * name.
     */
    private static final int REQUEST_MODIFY_NAME = 0;
    /**
     * Request code for the member picker opened from the add tile; onActivityResult reads the
     * "add" extra when the picker returns with it.
     */
    public static final int DISCUSSION_ADD_MEMBER_REQUEST_CODE = 1;

    /**
     * Set only by the getDiscussion callback in initWidget and null until that call succeeds;
     * initData, the adapter and the invite toggle all read it.
     */
    private Discussion mDiscussion;
    private TextView memberSize;
    private MyGridView mGridView;
    private GridAdapter adapter;
    private CheckBox discussionTop, discussionNof, discussionOpen;
    /**
     * Cached conversation from initView; the top and notification toggles work from its stored
     * state rather than from the checkbox, and only undo the click while it is null.
     */
    private Conversation conversation;
    private LinearLayout llOpenInvite;
    private View viewOpenInvite;
    private String targetId;
    private TextView tvGroupName;
    private String createId;
    /**
     * True when the creator id equals the stored MEMBER_ID; it decides whether the invite row is
     * shown and whether the grid gets add and delete tiles.
     */
    private boolean isCreated;
    /**
     * Starts empty and is replaced by each parsed user list; after setDate the adapter holds this
     * same list object, so removals in the adapter shrink it too before it is passed to the member
     * picker.
     */
    private List<UserEntity> memberList = new ArrayList<>();
    /**
     * Member ids in display order, creator first; null until initData runs, then grown by
     * additions and shrunk by removals, and its size drives the member count text.
     */
    private List<String> ids;
    Intent changeNameIntent;
    /**
     * Kept in a field because the dialog's own button listeners dismiss it; the field is assigned
     * once the builder chain finishes, before any button can be pressed.
     */
    MaterialDialog mMaterialDialog;

    /**
     * Binds views and click listeners, then starts two independent asynchronous reads of the local
     * conversation settings; both callbacks write the notification checkbox, so whichever finishes
     * last decides it.
     */
    private void initView(){
        memberSize = (TextView) findViewById(R.id.discu_member_size);
        mGridView = (MyGridView) findViewById(R.id.discu_gridview);
        discussionTop = (CheckBox) findViewById(R.id.cb_discu_top);
        discussionNof = (CheckBox) findViewById(R.id.cb_discu_notfaction);
        discussionOpen = (CheckBox) findViewById(R.id.cb_open_invite);
        tvGroupName = (TextView) findViewById(R.id.group_displayname_text);
        llOpenInvite = (LinearLayout) findViewById(R.id.ll_open_invite);
        viewOpenInvite = findViewById(R.id.line_open_invite);
        discussionTop.setOnClickListener(this);
        discussionNof.setOnClickListener(this);
        discussionOpen.setOnClickListener(this);

        // Fills the conversation field that the toggles need; on a null result or an error the
        // field stays null and the top and notification toggles only undo their own click.
        RongIM.getInstance().getConversation(Conversation.ConversationType.DISCUSSION, targetId, new RongIMClient.ResultCallback<Conversation>() {
            @Override
            public void onSuccess(Conversation conversation) {
                if (conversation == null) return;
                DiscussionDetailActivity.this.conversation = conversation;
                discussionTop.setChecked(conversation.isTop());
                discussionNof.setChecked(conversation.getNotificationStatus() == Conversation.ConversationNotificationStatus.DO_NOT_DISTURB);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });


        // Second read of the do-not-disturb state; unlike the callback above it never sets
        // conversation, so it cannot enable the toggles.
        RongIM.getInstance().getConversationNotificationStatus(Conversation.ConversationType.DISCUSSION, targetId, new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
            @Override
            public void onSuccess(Conversation.ConversationNotificationStatus conversationNotificationStatus) {
                if (conversationNotificationStatus == Conversation.ConversationNotificationStatus.DO_NOT_DISTURB) {
                    boolean isChecked = true;
                    discussionNof.setChecked(isChecked);
                } else {
                    discussionNof.setChecked(false);

                }

            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });


    }

    /**
     * Runs once the discussion has loaded; isCreated must be set before the adapter is built
     * because getCount reads it.
     */
    private void initData(){
        // The count is first read from the discussion's member id list when the data loads.
        memberSize.setText("讨论组成员(" + mDiscussion.getMemberIdList().size() + ")");
        createId = mDiscussion.getCreatorId();
        tvGroupName.setText(mDiscussion.getName());
        // Members who did not create the discussion lose the invite switch row and its divider.
        if (createId.equals(CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID))){
            isCreated = true;
        }else {
            isCreated = false;
            llOpenInvite.setVisibility(View.GONE);
            viewOpenInvite.setVisibility(View.GONE);
        }
        discussionOpen.setChecked(mDiscussion.isOpen());

        // Creator goes first, the other members follow in reverse order
        String creatorId = mDiscussion.getCreatorId ();
        List<String> memberIdList = mDiscussion.getMemberIdList ();
        ids = new ArrayList<> ();
        // Walking backwards and appending reverses the order, while the creator is inserted at the
        // head. Example: members [a, c, b] with creator c: i=2 adds b, i=1 puts c first giving [c,
        // b], i=0 appends a giving [c, b, a].
        for (int i = memberIdList.size () -1 ; i >= 0; i --) {
            if (creatorId.equals (memberIdList.get (i))) {
                ids.add (0, creatorId);
            }else {
                ids.add (memberIdList.get (i));
            }
        }

        adapter = new GridAdapter (this);
        mGridView.setAdapter (adapter);
        // The grid shows nothing until the profile reply arrives, because the adapter's list is
        // still null and getCount returns 0.
        getUserinfo (ids);
    }

    @Override
    public void initWidget() {

        setContentView(R.layout.activity_detail_discussion);
        setTitle("讨论组详情");

        targetId = getIntent().getStringExtra("targetId");
        // With no targetId the screen keeps its layout but gets no listeners or data, so none of
        // its buttons respond.
        if (TextUtils.isEmpty(targetId)){
            return;
        }

        // The progress dialog is closed by either getDiscussion callback.
        PromptUtil.createDialog(this).show();

        initView();

        RongIM.getInstance().getDiscussion(targetId, new RongIMClient.ResultCallback<Discussion>() {
            @Override
            public void onSuccess(Discussion discussion) {
                PromptUtil.closeProgressDialog();
                mDiscussion = discussion;
                if (mDiscussion != null)
                    initData();
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                PromptUtil.closeProgressDialog();
            }
        });

        findViewById(R.id.discu_clean).setOnClickListener(this);
        findViewById(R.id.group_displayname).setOnClickListener(this);
        findViewById(R.id.btn_quit).setOnClickListener(this);
        findViewById(R.id.btn_back).setOnClickListener(this);
    }

    /**
     * When this runs, a clicked CheckBox has already flipped itself; each toggle branch then sets
     * it again to match what the chat library reports.
     */
    @Override
    public void widgetClick(View view) {

        switch (view.getId()){
            case R.id.btn_back:
                finish();
                break;
            case R.id.discu_clean:
                PromptUtil.createDialog(this).show();
                RongIM.getInstance().clearMessages(Conversation.ConversationType.DISCUSSION, targetId, new RongIMClient.ResultCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean aBoolean) {
                        PromptUtil.closeProgressDialog();
                        PromptUtil.showToast(DiscussionDetailActivity.this, "清除成功");
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        PromptUtil.closeProgressDialog();
                        PromptUtil.showToast(DiscussionDetailActivity.this, "清除失败");
                    }
                });
                break;
            case R.id.group_displayname:
                // Flag 1 and the current name go to the editor; its result comes back under
                // REQUEST_MODIFY_NAME.
                changeNameIntent = new Intent(DiscussionDetailActivity.this, ChangeNameActivity.class);
                changeNameIntent.putExtra("flag", 1);
                changeNameIntent.putExtra("name", tvGroupName.getText().toString());
                startActivityForResult(changeNameIntent, REQUEST_MODIFY_NAME);
                break;

            case R.id.btn_quit:
                mMaterialDialog = new MaterialDialog(DiscussionDetailActivity.this)
                        .setTitle("提示")
                        .setMessage("确认删除并退出讨论组吗？")
                        .setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mMaterialDialog.dismiss();
                                PromptUtil.createDialog(DiscussionDetailActivity.this).show();
                                // On success the local conversation is removed, a
                                // DiscussModifyEvent with a null id and an empty name is posted
                                // and the screen closes; on error only the progress dialog closes
                                // and the screen stays.
                                RongIM.getInstance().quitDiscussion(targetId, new RongIMClient.OperationCallback() {
                                    @Override
                                    public void onSuccess() {
                                        PromptUtil.closeProgressDialog();
                                        RongIM.getInstance().removeConversation(Conversation.ConversationType.DISCUSSION, targetId);
                                        EventBus.getDefault().post(new DiscussModifyEvent(null, ""));
                                        finish();
                                    }

                                    @Override
                                    public void onError(RongIMClient.ErrorCode errorCode) {
                                        PromptUtil.closeProgressDialog();
                                    }
                                });
                            }
                        })
                        .setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mMaterialDialog.dismiss();
                            }
                        });

                mMaterialDialog.show();
                break;
            case R.id.cb_discu_notfaction:
                // Setting the opposite of the current state undoes the click, since no
                // conversation has loaded to act on.
                if (conversation == null) {
                    discussionNof.setChecked(!discussionNof.isChecked());
                    break;
                }
                // The requested state is the inverse of the cached status, not of the checkbox: a
                // cached NOTIFY asks for DO_NOT_DISTURB. On success the returned status is stored
                // and the box is checked only if it equals DO_NOT_DISTURB.
                RongIM.getInstance().setConversationNotificationStatus(Conversation.ConversationType.DISCUSSION, targetId, conversation.getNotificationStatus() == Conversation.ConversationNotificationStatus.DO_NOT_DISTURB ? Conversation.ConversationNotificationStatus.NOTIFY : Conversation.ConversationNotificationStatus.DO_NOT_DISTURB, new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
                    @Override
                    public void onSuccess(Conversation.ConversationNotificationStatus conversationNotificationStatus) {
                        conversation.setNotificationStatus(conversationNotificationStatus);
                        discussionNof.setChecked(conversationNotificationStatus.getValue() == Conversation.ConversationNotificationStatus.DO_NOT_DISTURB.getValue());
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        // The cached status is unchanged on error, so deriving the box from it
                        // undoes the click.
                        discussionNof.setChecked(conversation.getNotificationStatus() == Conversation.ConversationNotificationStatus.DO_NOT_DISTURB);
                    }
                });
                break;
            case R.id.cb_discu_top:
                if (conversation == null) {
                    discussionTop.setChecked(!discussionTop.isChecked());
                    break;
                }
                // Asks for the opposite of the cached top flag; the cache flips only on success,
                // so both callbacks can derive the checkbox from conversation.isTop().
                RongIM.getInstance().setConversationToTop(Conversation.ConversationType.DISCUSSION, targetId, !conversation.isTop(), new RongIMClient.ResultCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean aBoolean) {
                        conversation.setTop(!conversation.isTop());
                        discussionTop.setChecked(conversation.isTop());
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        discussionTop.setChecked(conversation.isTop());
                    }
                });
                break;
            case R.id.cb_open_invite:

                // The local open flag decides the request: open asks for CLOSED, closed asks for
                // OPENED. The flag flips only after success, and the error path resets the box
                // from the unchanged flag.
                RongIMClient.getInstance().setDiscussionInviteStatus(targetId, mDiscussion.isOpen()? RongIMClient.DiscussionInviteStatus.CLOSED: RongIMClient.DiscussionInviteStatus.OPENED, new RongIMClient.OperationCallback() {
                    @Override
                    public void onSuccess() {
                        mDiscussion.setOpen(!mDiscussion.isOpen());
                        discussionOpen.setChecked(mDiscussion.isOpen());
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        discussionOpen.setChecked(mDiscussion.isOpen());
                    }
                });
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results other than RESULT_OK reach the superclass.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_MODIFY_NAME) {
                final String name = data.getStringExtra("name");
                // An empty returned name is ignored and nothing is sent.
                if (TextUtils.isEmpty(name)) {
                    return;
                }
                
                RongIMClient.getInstance().setDiscussionName(targetId, name, new RongIMClient.OperationCallback() {
                    @Override
                    public void onSuccess() {
                        // Once the server accepts the name, the local Discussion, the chat
                        // library's discussion cache, DiscussModifyEvent listeners and the title
                        // text are all updated; on error nothing changes.
                        mDiscussion.setName(name);
                        RongIM.getInstance().refreshDiscussionCache(mDiscussion);
                        EventBus.getDefault().post(new DiscussModifyEvent(targetId, name));
                        tvGroupName.setText(name);
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {

                    }
                });

            }else if (DISCUSSION_ADD_MEMBER_REQUEST_CODE == requestCode){
                // Ids chosen in the picker, sent together in one add request.
                final List<String> list = (List<String>)data.getSerializableExtra("add");
                RongIMClient.getInstance().addMemberToDiscussion(targetId, list, new RongIMClient.OperationCallback() {
                    @Override
                    public void onSuccess() {
                        // New ids go after the existing ones, and the whole list is fetched again
                        // so the new members' profiles appear; the count then comes from
                        // ids.size().
                        for (String s: list){
                            ids.add(s);
                        }
                        getUserinfo(ids);
                        memberSize.setText("讨论组成员(" + ids.size() + ")");
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {

                    }
                });

            }

        }else {
            super.onActivityResult(requestCode, resultCode, data);
        }

    }

    /**
     * Builds one profile query from the given ids and, on a status 200 reply, replaces memberList
     * and hands it to the adapter. It does nothing for null or empty ids, and failed or non-200
     * replies leave the grid as it was.
     */
    private void getUserinfo(List<String> ids){

        if (ids == null || ids.size() == 0){
            return;
        }

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("act", "user_list");
        StringBuilder builder = new StringBuilder();
        builder.append(ids.get(0));
        // Joins the ids with semicolons and no trailing separator: [c, b, a] becomes "c;b;a".
        for(int i=1; i < ids.size() ; i++)
        {
            builder.append(";");
            builder.append(ids.get(i));
        }
        params.put("userIds", builder.toString());
        JsonUTF8Request userListRequest = new JsonUTF8Request(Request.Method.GET, URL.getUrl(URL.USER_PART, params), null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                LogUtil.d(jsonObject.toString());
                if (jsonObject.optInt("status") == 200){
                    Gson gson = new Gson();
                    // Backslashes are stripped from the "item" string before Gson parses it as a
                    // list of UserEntity.
                    memberList = gson.fromJson(jsonObject.optString("item").replace("\\", ""), new TypeToken<List<UserEntity>>(){}.getType());
                    adapter.setDate(memberList);
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        });
        MyApplication.getmQueue().add(userListRequest);
    }

    /**
     * Grid of member tiles followed by up to two action tiles; it reads the outer fields
     * isCreated, mDiscussion, ids, memberList and targetId directly.
     */
    private class GridAdapter extends BaseAdapter {

        Context context;
        private List<UserEntity> list;
        /**
         * Delete mode, switched on by the delete tile; no shown code sets it back to false.
         */
        private boolean isDelete;
        public GridAdapter(Context context) {
            this.context = context;
        }

        public GridAdapter(Context context, List<UserEntity> list) {
            this(context);
            this.list = list;
        }

        @Override
        public int getCount() {
            if (list == null) {
                return 0;
            }
            if (isCreated) {
                return list.size() + 2;
            } else {
                if (mDiscussion.isOpen()){
                    return list.size() + 1;
                }
                return list.size();
            }
        }

        @Override
        public Object getItem(int position) {
            // Valid only for member positions; the action tiles sit past the end of the list.
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.social_chatsetting_gridview_item, parent, false);
                holder = new ViewHolder();
                holder.iv_avatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
                holder.tv_username = (TextView) convertView.findViewById(R.id.tv_username);
                holder.badge_delete = (ImageView) convertView.findViewById(R.id.badge_delete);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The delete tile is tested first, so for the creator the last position can never fall
            // into the add-tile branch.
            if (position == getCount() - 1 && isCreated) {
                holder.tv_username.setText("");
                holder.badge_delete.setVisibility(View.GONE);
                holder.iv_avatar.setImageResource(R.drawable.icon_btn_deleteperson);
                holder.iv_avatar.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        setDelete(true);
                    }
                });

            }else if ((!isCreated && mDiscussion.isOpen() && position == getCount() - 1) || (isCreated && position == getCount() - 2)){
                holder.tv_username.setText("");
                holder.badge_delete.setVisibility(View.GONE);
                holder.iv_avatar.setImageResource(R.drawable.icon_btn_addperson);
                holder.iv_avatar.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The picker receives the current members, the discussion id and the
                        // stored MEMBER_ID; its result returns under
                        // DISCUSSION_ADD_MEMBER_REQUEST_CODE.
                        Intent intent = new Intent(DiscussionDetailActivity.this, FansActivity.class);
                        intent.putExtra("members", (Serializable) memberList);
                        intent.putExtra("targetId", targetId);
                        intent.putExtra("userId", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
                        startActivityForResult(intent, DISCUSSION_ADD_MEMBER_REQUEST_CODE);
                    }
                });
            }else {
                final UserEntity bean = list.get(position);
                if (!TextUtils.isEmpty(bean.getNickName())) {
                    holder.tv_username.setText(bean.getNickName());
                } else {
                    holder.tv_username.setText("");
                }
                // The first tile never gets a delete badge; getUserinfo sends the creator's id
                // first in the request.
                if (isDelete && position != 0) {
                    holder.badge_delete.setVisibility(View.VISIBLE);
                } else {
                    holder.badge_delete.setVisibility(View.GONE);
                }
                Glide.with(DiscussionDetailActivity.this)
                        .load(bean.getFaceImage())
                        .transform(new GlideCircleImageView(DiscussionDetailActivity.this))
                        .error(R.drawable.default_circle_avatar)
                        .placeholder(R.drawable.default_circle_avatar)
                        .into(holder.iv_avatar);
                // Removal waits for the server to confirm. Then the id leaves ids, the entry at
                // the bound position leaves the list (and memberList with it), the count is
                // updated and the grid is redrawn.
                holder.badge_delete.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        RongIMClient.getInstance().removeMemberFromDiscussion(targetId, bean.getUserId(), new RongIMClient.OperationCallback() {
                            @Override
                            public void onSuccess() {
                                ids.remove(bean.getUserId());
                                list.remove(position);
                                memberSize.setText("讨论组成员(" + ids.size() + ")");
                                notifyDataSetChanged();
                            }

                            @Override
                            public void onError(RongIMClient.ErrorCode errorCode) {

                            }
                        });

                    }
                });

                // An empty listener replaces any listener left from an action tile on a recycled
                // view, so tapping a member avatar does nothing.
                holder.iv_avatar.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                    }
                });
            }
            return convertView;
        }

        /**
         * Keeps the given list object itself, so later changes to it show in the grid after the
         * next redraw.
         */
        public void setDate(List<UserEntity> list) {
            this.list = list;
            notifyDataSetChanged();
        }

        /**
         * Changing the mode redraws every tile, showing or hiding the badges on all member tiles
         * but the first.
         */
        public void setDelete(boolean value) {
            isDelete = value;
            notifyDataSetChanged();
        }


        class ViewHolder {
            /** 好友头像 */
            ImageView iv_avatar;
            /** 好友昵称 */
            TextView tv_username;
            ImageView badge_delete;
        }
    }
}
