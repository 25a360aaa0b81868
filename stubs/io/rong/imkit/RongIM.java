/*
 * Stand-in for the RongCloud IMKit entry point (not the vendor's code), written from the app's
 * calls. The service calls go to the in-memory RongIMClient stand-in. The start* methods open the
 * app's own chat screens the way IMKit does, with an ACTION_VIEW Intent on a rong:// URI limited
 * to the app's package:
 *   rong://<package>/conversation/<type>?targetId=<id>&title=<title>
 *   rong://<package>/subconversationlist?type=<type>
 * where <type> is ConversationType.getName() ("private", "discussion", "group", "system", ...).
 */
package io.rong.imkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Conversation.ConversationNotificationStatus;
import io.rong.imlib.model.Conversation.ConversationType;
import io.rong.imlib.model.Discussion;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * The isCacheUserInfo flag is ignored in this stub, since getUserInfo always stores what the
 * provider returns. In IMKit, that flag decides whether provider results are cached.
 */
public class RongIM {
    private static final RongIM INSTANCE = new RongIM();

    private UserInfo mCurrentUserInfo;
    private boolean mMessageAttachedUserInfo;
    private UserInfoProvider mUserInfoProvider;
    private final Map<String, UserInfo> mUserInfoCache = new HashMap<>();

    public static RongIM getInstance() {
        return INSTANCE;
    }

    public static void init(Context context) {
        RongContext.init(context);
    }

    public static void connect(String token, RongIMClient.ConnectCallback callback) {
        RongIMClient.getInstance().connect(token, callback);
    }

    public RongIMClient.ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        return RongIMClient.getInstance().getCurrentConnectionStatus();
    }

    // ---- screens ----

    public void startConversation(Context context, ConversationType type, String targetId, String title) {
        Uri.Builder uri = base(context).appendPath("conversation").appendPath(type.getName())
                .appendQueryParameter("targetId", targetId);
        if (title != null) {
            uri.appendQueryParameter("title", title);
        }
        start(context, uri.build());
    }

    public void startDiscussionChat(Context context, String discussionId, String title) {
        startConversation(context, ConversationType.DISCUSSION, discussionId, title);
    }

    public void startSubConversationList(Context context, ConversationType type) {
        start(context, base(context).appendPath("subconversationlist")
                .appendQueryParameter("type", type.getName()).build());
    }

    private static Uri.Builder base(Context context) {
        return new Uri.Builder().scheme("rong").authority(context.getPackageName());
    }

    private static void start(Context context, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri).setPackage(context.getPackageName());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    // ---- user info ----

    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }

    public void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
        mUserInfoProvider = provider;
    }

    /**
     * This only replaces the map entry. In IMKit, refreshing the cache also updates the views that
     * show that user, but here rows show a new name only when their list is read again.
     */
    public void refreshUserInfoCache(UserInfo userInfo) {
        if (userInfo != null) {
            mUserInfoCache.put(userInfo.getUserId(), userInfo);
        }
    }

    /** Stand-in only: the cached info of a user, else what the provider gives, else null. */
    public UserInfo getUserInfo(String userId) {
        UserInfo info = mUserInfoCache.get(userId);
        if (info == null && mUserInfoProvider != null) {
            info = mUserInfoProvider.getUserInfo(userId);
            refreshUserInfoCache(info);
        }
        return info;
    }

    public void setCurrentUserInfo(UserInfo userInfo) {
        mCurrentUserInfo = userInfo;
        refreshUserInfoCache(userInfo);
    }

    public UserInfo getCurrentUserInfo() {
        return mCurrentUserInfo;
    }

    /**
     * This stub only stores the flag and nothing reads it, so sent messages never carry the
     * sender's user info. In IMKit, setting it to true attaches the current user's info to
     * outgoing messages.
     */
    public void setMessageAttachedUserInfo(boolean attached) {
        mMessageAttachedUserInfo = attached;
    }

    // ---- service calls (handed on to RongIMClient) ----

    public void sendMessage(Message message, String pushContent, String pushData,
                            IRongCallback.ISendMessageCallback callback) {
        RongIMClient.getInstance().sendMessage(message, pushContent, pushData, callback);
    }

    public void getConversation(ConversationType type, String targetId, RongIMClient.ResultCallback<Conversation> callback) {
        RongIMClient.getInstance().getConversation(type, targetId, callback);
    }

    public void getConversationNotificationStatus(ConversationType type, String targetId,
                                                  RongIMClient.ResultCallback<ConversationNotificationStatus> callback) {
        RongIMClient.getInstance().getConversationNotificationStatus(type, targetId, callback);
    }

    public void setConversationNotificationStatus(ConversationType type, String targetId, ConversationNotificationStatus status,
                                                  RongIMClient.ResultCallback<ConversationNotificationStatus> callback) {
        RongIMClient.getInstance().setConversationNotificationStatus(type, targetId, status, callback);
    }

    public void setConversationToTop(ConversationType type, String targetId, boolean top,
                                     RongIMClient.ResultCallback<Boolean> callback) {
        RongIMClient.getInstance().setConversationToTop(type, targetId, top, callback);
    }

    public boolean removeConversation(ConversationType type, String targetId) {
        return RongIMClient.getInstance().removeConversation(type, targetId);
    }

    public void clearMessages(ConversationType type, String targetId, RongIMClient.ResultCallback<Boolean> callback) {
        RongIMClient.getInstance().clearMessages(type, targetId, callback);
    }

    public void getDiscussion(String discussionId, RongIMClient.ResultCallback<Discussion> callback) {
        RongIMClient.getInstance().getDiscussion(discussionId, callback);
    }

    public void refreshDiscussionCache(Discussion discussion) {
        RongIMClient.getInstance().refreshDiscussionCache(discussion);
    }

    public void quitDiscussion(String discussionId, RongIMClient.OperationCallback callback) {
        RongIMClient.getInstance().quitDiscussion(discussionId, callback);
    }

    public void removeFromBlacklist(String userId, RongIMClient.OperationCallback callback) {
        RongIMClient.getInstance().removeFromBlacklist(userId, callback);
    }
}
