/*
 * Stand-in for the RongCloud IM client (not the vendor's code), written from the app's calls.
 * There is no IM server: the service lives in memory in this process. connect() accepts any
 * non-empty token and reports the user id it carries (the text before the first ':', or the
 * whole token); an empty token is refused through onTokenIncorrect(). Calls that would go to the
 * service (send, discussions, blacklist, notification status) fail with ErrorCode.NOT_CONNECTED
 * until connect() succeeded; local ones (conversation lookup, top flag, clearing) always work.
 * Sent messages are kept, nobody answers, so the unread count stays 0. Every callback runs on
 * the main Looper; a null callback is allowed. Lookups hand out copies. signInElsewhere() plays
 * a login of the same user on another device: the status listener hears the kick.
 */
package io.rong.imlib;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Conversation.ConversationNotificationStatus;
import io.rong.imlib.model.Conversation.ConversationType;
import io.rong.imlib.model.Discussion;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RongIMClient {
    private static final RongIMClient INSTANCE = new RongIMClient();

    private ConnectionStatusListener.ConnectionStatus mStatus = ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
    private String mUserId;
    private final Map<String, Conversation> mConversations = new LinkedHashMap<>();
    /**
     * Conversations and messages exist only in process memory, so they are gone when the process
     * ends. The SDK keeps them in a local database on the device.
     */
    private final Map<String, List<Message>> mMessages = new HashMap<>();
    private final Set<String> mBlacklist = new HashSet<>();
    private final Map<String, Discussion> mDiscussions = new HashMap<>();
    private int mNextMessageId = 1;
    private int mNextDiscussionId = 1;
    private ConnectionStatusListener mStatusListener;

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    /** Stand-in only: forgets the whole in-memory service (for tests). */
    public synchronized void resetStandIn() {
        mStatus = ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
        mUserId = null;
        mConversations.clear();
        mMessages.clear();
        mBlacklist.clear();
        mDiscussions.clear();
    }

    // ---- connection ----

    public synchronized void connect(String token, final ConnectCallback callback) {
        if (TextUtils.isEmpty(token)) {
            mStatus = ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
            if (callback != null) {
                post(callback::onTokenIncorrect);
            }
            return;
        }
        int colon = token.indexOf(':');
        mUserId = colon > 0 ? token.substring(0, colon) : token;
        mStatus = ConnectionStatusListener.ConnectionStatus.CONNECTED;
        succeed(callback, mUserId);
    }

    public synchronized void logout() {
        mStatus = ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
        mUserId = null;
    }

    public static void setConnectionStatusListener(ConnectionStatusListener listener) {
        INSTANCE.mStatusListener = listener;
    }

    /** Stand-in only: the connected user signs in on another device, which kicks this one off. */
    public synchronized void signInElsewhere() {
        if (connected()) {
            mStatus = ConnectionStatusListener.ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT;
            mUserId = null;
            final ConnectionStatusListener listener = mStatusListener;
            if (listener != null) {
                post(() -> listener.onChanged(ConnectionStatusListener.ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT));
            }
        }
    }

    public synchronized ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        return mStatus;
    }

    public synchronized String getCurrentUserId() {
        return mUserId;
    }

    private boolean connected() {
        return mStatus == ConnectionStatusListener.ConnectionStatus.CONNECTED;
    }

    // ---- messages ----

    public void getTotalUnreadCount(ResultCallback<Integer> callback) {
        succeed(callback, 0);
    }

    public synchronized void sendMessage(ConversationType type, String targetId, MessageContent content,
                                         String pushContent, String pushData,
                                         final SendMessageCallback callback,
                                         final ResultCallback<Message> resultCallback) {
        final Message message = Message.obtain(targetId, type, content);
        final ErrorCode error = store(message);
        succeed(resultCallback, message);
        if (callback != null) {
            post(() -> {
                if (error == null) {
                    callback.onSuccess(message.getMessageId());
                } else {
                    callback.onError(message.getMessageId(), error);
                }
            });
        }
    }

    public synchronized void sendMessage(final Message message, String pushContent, String pushData,
                                         final IRongCallback.ISendMessageCallback callback) {
        final ErrorCode error = store(message);
        if (callback != null) {
            post(() -> {
                callback.onAttached(message);
                if (error == null) {
                    callback.onSuccess(message);
                } else {
                    callback.onError(message, error);
                }
            });
        }
    }

    /** Gives the message an id and keeps it; returns the error, or null once it is sent. */
    private ErrorCode store(Message message) {
        message.setMessageId(mNextMessageId++);
        if (!connected()) {
            return ErrorCode.NOT_CONNECTED;
        }
        if (message.getConversationType() == null || TextUtils.isEmpty(message.getTargetId())) {
            return ErrorCode.PARAMETER_ERROR;
        }
        if (message.getConversationType() == ConversationType.DISCUSSION && !isMember(message.getTargetId())) {
            return ErrorCode.NOT_IN_DISCUSSION;
        }
        message.setSenderUserId(mUserId);
        message.setSentTime(System.currentTimeMillis());
        conversation(message.getConversationType(), message.getTargetId());
        List<Message> list = mMessages.get(key(message.getConversationType(), message.getTargetId()));
        if (list == null) {
            list = new ArrayList<>();
            mMessages.put(key(message.getConversationType(), message.getTargetId()), list);
        }
        list.add(message);
        return null;
    }

    /** Stand-in only: the messages sent in a conversation, oldest first. */
    public synchronized List<Message> getMessages(ConversationType type, String targetId) {
        List<Message> list = mMessages.get(key(type, targetId));
        return list == null ? new ArrayList<Message>() : new ArrayList<>(list);
    }

    public synchronized void clearMessages(ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        mMessages.remove(key(type, targetId));
        succeed(callback, true);
    }

    // ---- conversations ----

    private static String key(ConversationType type, String targetId) {
        return type + "/" + targetId;
    }

    /** The stored conversation, created if it is new. */
    private Conversation conversation(ConversationType type, String targetId) {
        Conversation c = mConversations.get(key(type, targetId));
        if (c == null) {
            c = new Conversation(type, targetId, null);
            mConversations.put(key(type, targetId), c);
        }
        return c;
    }

    public synchronized void getConversation(ConversationType type, String targetId, ResultCallback<Conversation> callback) {
        Conversation c = mConversations.get(key(type, targetId));
        succeed(callback, c == null ? null : c.copy());
    }

    /** The conversations of one type (all when type is null), top ones first. */
    public synchronized List<Conversation> getConversationList(ConversationType type) {
        List<Conversation> top = new ArrayList<>();
        List<Conversation> rest = new ArrayList<>();
        for (Conversation c : mConversations.values()) {
            if (type == null || c.getConversationType() == type) {
                (c.isTop() ? top : rest).add(c.copy());
            }
        }
        top.addAll(rest);
        return top;
    }

    public synchronized boolean removeConversation(ConversationType type, String targetId) {
        return mConversations.remove(key(type, targetId)) != null;
    }

    public synchronized void setConversationToTop(ConversationType type, String targetId, boolean top, ResultCallback<Boolean> callback) {
        conversation(type, targetId).setTop(top);
        succeed(callback, true);
    }

    public synchronized void getConversationNotificationStatus(ConversationType type, String targetId,
                                                               ResultCallback<ConversationNotificationStatus> callback) {
        if (!connected()) {
            fail(callback, ErrorCode.NOT_CONNECTED);
            return;
        }
        Conversation c = mConversations.get(key(type, targetId));
        succeed(callback, c == null ? ConversationNotificationStatus.NOTIFY : c.getNotificationStatus());
    }

    public synchronized void setConversationNotificationStatus(ConversationType type, String targetId,
                                                               ConversationNotificationStatus status,
                                                               ResultCallback<ConversationNotificationStatus> callback) {
        if (!connected()) {
            fail(callback, ErrorCode.NOT_CONNECTED);
            return;
        }
        conversation(type, targetId).setNotificationStatus(status);
        succeed(callback, status);
    }

    // ---- blacklist ----

    public synchronized void getBlacklistStatus(String userId, ResultCallback<BlacklistStatus> callback) {
        if (!connected()) {
            fail(callback, ErrorCode.NOT_CONNECTED);
            return;
        }
        succeed(callback, mBlacklist.contains(userId) ? BlacklistStatus.IN_BLACK_LIST : BlacklistStatus.NOT_IN_BLACK_LIST);
    }

    public synchronized void addToBlacklist(String userId, OperationCallback callback) {
        if (!connected()) {
            fail(callback, ErrorCode.NOT_CONNECTED);
            return;
        }
        mBlacklist.add(userId);
        succeed(callback);
    }

    public synchronized void removeFromBlacklist(String userId, OperationCallback callback) {
        if (!connected()) {
            fail(callback, ErrorCode.NOT_CONNECTED);
            return;
        }
        mBlacklist.remove(userId);
        succeed(callback);
    }

    // ---- discussions ----

    private boolean isMember(String discussionId) {
        Discussion d = mDiscussions.get(discussionId);
        return d != null && d.getMemberIdList().contains(mUserId);
    }

    /** The discussion the current user belongs to, or null after failing the callback. */
    private Discussion memberOf(String discussionId, Object callback) {
        ErrorCode error = !connected() ? ErrorCode.NOT_CONNECTED
                : !isMember(discussionId) ? ErrorCode.NOT_IN_DISCUSSION : null;
        if (error == null) {
            return mDiscussions.get(discussionId);
        }
        if (callback instanceof ResultCallback) {
            fail((ResultCallback<?>) callback, error);
        } else {
            fail((OperationCallback) callback, error);
        }
        return null;
    }

    public synchronized void createDiscussion(String name, List<String> userIds, CreateDiscussionCallback callback) {
        if (!connected()) {
            fail(callback, ErrorCode.NOT_CONNECTED);
            return;
        }
        Set<String> members = new LinkedHashSet<>();
        members.add(mUserId);
        members.addAll(userIds);
        String id = "discussion-" + mNextDiscussionId++;
        mDiscussions.put(id, new Discussion(id, name, mUserId, true, new ArrayList<>(members)));
        conversation(ConversationType.DISCUSSION, id).setConversationTitle(name);
        succeed(callback, id);
    }

    public synchronized void getDiscussion(String discussionId, ResultCallback<Discussion> callback) {
        Discussion d = memberOf(discussionId, callback);
        if (d != null) {
            succeed(callback, d.copy());
        }
    }

    public synchronized void setDiscussionName(String discussionId, String name, OperationCallback callback) {
        Discussion d = memberOf(discussionId, callback);
        if (d != null) {
            d.setName(name);
            conversation(ConversationType.DISCUSSION, discussionId).setConversationTitle(name);
            succeed(callback);
        }
    }

    public synchronized void setDiscussionInviteStatus(String discussionId, DiscussionInviteStatus status, OperationCallback callback) {
        Discussion d = memberOf(discussionId, callback);
        if (d == null) {
            return;
        }
        if (!mUserId.equals(d.getCreatorId())) {
            fail(callback, ErrorCode.NO_PERMISSION);
            return;
        }
        d.setOpen(status == DiscussionInviteStatus.OPENED);
        succeed(callback);
    }

    public synchronized void addMemberToDiscussion(String discussionId, List<String> userIds, OperationCallback callback) {
        Discussion d = memberOf(discussionId, callback);
        if (d == null) {
            return;
        }
        if (!d.isOpen() && !mUserId.equals(d.getCreatorId())) {
            fail(callback, ErrorCode.NO_PERMISSION);
            return;
        }
        for (String id : userIds) {
            if (!d.getMemberIdList().contains(id)) {
                d.getMemberIdList().add(id);
            }
        }
        succeed(callback);
    }

    public synchronized void removeMemberFromDiscussion(String discussionId, String userId, OperationCallback callback) {
        Discussion d = memberOf(discussionId, callback);
        if (d == null) {
            return;
        }
        if (!mUserId.equals(d.getCreatorId())) {
            fail(callback, ErrorCode.NO_PERMISSION);
            return;
        }
        d.getMemberIdList().remove(userId);
        succeed(callback);
    }

    public synchronized void quitDiscussion(String discussionId, OperationCallback callback) {
        Discussion d = memberOf(discussionId, callback);
        if (d != null) {
            d.getMemberIdList().remove(mUserId);
            succeed(callback);
        }
    }

    /** Takes the caller's edited copy (name, open flag) as the cached discussion. */
    public synchronized void refreshDiscussionCache(Discussion discussion) {
        Discussion d = discussion == null ? null : mDiscussions.get(discussion.getId());
        if (d != null) {
            d.setName(discussion.getName());
            d.setOpen(discussion.isOpen());
        }
    }

    // ---- delivery on the main Looper ----

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    private static <T> void succeed(final ResultCallback<T> callback, final T value) {
        if (callback != null) {
            post(() -> callback.onSuccess(value));
        }
    }

    private static void succeed(final OperationCallback callback) {
        if (callback != null) {
            post(callback::onSuccess);
        }
    }

    private static void fail(final ResultCallback<?> callback, final ErrorCode error) {
        if (callback != null) {
            post(() -> callback.onError(error));
        }
    }

    private static void fail(final OperationCallback callback, final ErrorCode error) {
        if (callback != null) {
            post(() -> callback.onError(error));
        }
    }

    // ---- types ----

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class OperationCallback {
        public abstract void onSuccess();

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class ConnectCallback extends ResultCallback<String> {
        public abstract void onTokenIncorrect();
    }

    public abstract static class CreateDiscussionCallback extends ResultCallback<String> {
    }

    public abstract static class SendMessageCallback {
        public abstract void onSuccess(Integer messageId);

        public abstract void onError(Integer messageId, ErrorCode errorCode);
    }

    /**
     * getValue gives small numbers from -1 to 4 here rather than the SDK's own error codes, so
     * code that compares numeric error values will not match the real client.
     */
    public enum ErrorCode {
        UNKNOWN(-1, "unknown error"),
        NOT_CONNECTED(1, "not connected to the IM service"),
        PARAMETER_ERROR(2, "bad parameter"),
        NOT_IN_DISCUSSION(3, "not a member of the discussion"),
        NO_PERMISSION(4, "only the creator may do this");

        private final int code;
        private final String message;

        ErrorCode(int code, String message) {
            this.code = code;
            this.message = message;
        }

        public int getValue() {
            return code;
        }

        public String getMessage() {
            return message;
        }
    }

    public enum BlacklistStatus {
        IN_BLACK_LIST, NOT_IN_BLACK_LIST
    }

    public enum DiscussionInviteStatus {
        OPENED, CLOSED
    }

    public interface ConnectionStatusListener {
        void onChanged(ConnectionStatus status);

        enum ConnectionStatus {
            NETWORK_UNAVAILABLE(-1), CONNECTED(0), CONNECTING(1), DISCONNECTED(2),
            KICKED_OFFLINE_BY_OTHER_CLIENT(3), TOKEN_INCORRECT(4);

            private final int value;

            ConnectionStatus(int value) {
                this.value = value;
            }

            public int getValue() {
                return value;
            }
        }
    }
}
