/*
 * Stand-in for RongCloud's RongIMClient: a local, in-memory IM for this process. It keeps the
 * connected user, the conversations (top flag, unread counts), their text messages and the
 * blacklist. Callbacks run at once on the calling thread.
 */
package io.rong.imlib;

import android.content.Context;
import android.text.TextUtils;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RongIMClient {

    /**
     * Only five of the SDK's many error codes exist in this stub.
     */
    public enum ErrorCode {
        REJECTED_BY_BLACKLIST(405, "对方在黑名单中"),
        RC_NET_CHANNEL_INVALID(30001, "网络连接失败"),
        RC_CONN_TOKEN_INCORRECT(31004, "Token 无效"),
        RC_CLIENT_NOT_INIT(33001, "IM 未初始化或未连接"),
        PARAMETER_ERROR(33003, "参数错误");

        public final int code;
        public final String msg;

        ErrorCode(int code, String msg) {
            this.code = code;
            this.msg = msg;
        }

        public int getValue() {
            return code;
        }

        public String getMessage() {
            return msg;
        }
    }

    public enum BlacklistStatus {
        IN_BLACK_LIST, NOT_IN_BLACK_LIST
    }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode e);
    }

    public abstract static class OperationCallback {
        public abstract void onSuccess();

        public abstract void onError(ErrorCode e);
    }

    /** onSuccess receives the connected user id. */
    public abstract static class ConnectCallback extends ResultCallback<String> {
    }

    private static final RongIMClient sInstance = new RongIMClient();
    private static String sAppKey;

    private String mCurrentUserId;
    private final Map<String, Conversation> mConversations = new LinkedHashMap<>();
    /**
     * Messages, conversations, top flags and the blacklist live only in these in-memory maps and
     * are gone when the process ends, whereas the real client keeps them in a local database.
     */
    private final Map<String, List<Message>> mMessages = new HashMap<>();
    private final Set<String> mTopKeys = new HashSet<>();
    private final Set<String> mBlacklist = new HashSet<>();

    public static RongIMClient getInstance() {
        return sInstance;
    }

    /**
     * Only the app key is stored and the context is ignored, while the real init sets up the SDK
     * for that context.
     */
    public static synchronized void init(Context context, String appKey) {
        sAppKey = appKey;
    }

    /**
     * Connects the user the token names: the part before the first '@' (the whole token when it
     * has none). Fails when init was not called or the token is empty.
     */
    public static void connect(String token, ConnectCallback callback) {
        // No server checks the token here, so any non-empty token connects once init has run,
        // unlike the real client, which has the server verify it.
        String userId;
        synchronized (RongIMClient.class) {
            if (sAppKey == null) {
                userId = null;
            } else if (TextUtils.isEmpty(token)) {
                userId = "";
            } else {
                int at = token.indexOf('@');
                userId = at > 0 ? token.substring(0, at) : token;
            }
        }
        if (userId == null) {
            callback.onError(ErrorCode.RC_CLIENT_NOT_INIT);
        } else if (userId.isEmpty()) {
            callback.onError(ErrorCode.RC_CONN_TOKEN_INCORRECT);
        } else {
            synchronized (sInstance) {
                sInstance.mCurrentUserId = userId;
            }
            callback.onSuccess(userId);
        }
    }

    public synchronized void logout() {
        mCurrentUserId = null;
    }

    public synchronized String getCurrentUserId() {
        return mCurrentUserId;
    }

    private static String key(Conversation.ConversationType type, String targetId) {
        return type.getName() + ":" + targetId;
    }

    private Conversation obtainLocked(Conversation.ConversationType type, String targetId) {
        String key = key(type, targetId);
        Conversation conversation = mConversations.get(key);
        if (conversation == null) {
            conversation = Conversation.obtain(type, targetId);
            conversation.setTop(mTopKeys.contains(key));
            mConversations.put(key, conversation);
        }
        return conversation;
    }

    private Message addLocked(Conversation.ConversationType type, String targetId,
                              Message.MessageDirection direction, String text, long sentTime) {
        Message message = new Message(direction, text, sentTime);
        String key = key(type, targetId);
        List<Message> list = mMessages.get(key);
        if (list == null) {
            list = new ArrayList<>();
            mMessages.put(key, list);
        }
        list.add(message);
        Conversation conversation = obtainLocked(type, targetId);
        conversation.setLatestMessage(message);
        if (direction == Message.MessageDirection.RECEIVE) {
            conversation.setUnreadMessageCount(conversation.getUnreadMessageCount() + 1);
        }
        return message;
    }

    /** Sends a text message from the connected user (stored locally). */
    public void sendMessage(Conversation.ConversationType type, String targetId, String text,
                            ResultCallback<Message> callback) {
        Message message = null;
        synchronized (this) {
            if (mCurrentUserId != null && !TextUtils.isEmpty(targetId) && !TextUtils.isEmpty(text)) {
                message = addLocked(type, targetId, Message.MessageDirection.SEND, text,
                        System.currentTimeMillis());
            }
        }
        if (message != null) {
            callback.onSuccess(message);
        } else {
            callback.onError(getCurrentUserId() == null ? ErrorCode.RC_CLIENT_NOT_INIT : ErrorCode.PARAMETER_ERROR);
        }
    }

    /** Stores a received text message; one from a blacklisted user is dropped. */
    public void insertIncomingMessage(Conversation.ConversationType type, String targetId, String senderUserId,
                                      String text, long sentTime, ResultCallback<Message> callback) {
        Message message = null;
        synchronized (this) {
            if (!mBlacklist.contains(senderUserId)) {
                message = addLocked(type, targetId, Message.MessageDirection.RECEIVE, text, sentTime);
            }
        }
        if (callback == null) {
            return;
        }
        if (message != null) {
            callback.onSuccess(message);
        } else {
            callback.onError(ErrorCode.REJECTED_BY_BLACKLIST);
        }
    }

    /** The conversations of the given types (all when none given), top ones first, then newest first. */
    public void getConversationList(ResultCallback<List<Conversation>> callback, Conversation.ConversationType... types) {
        List<Conversation> result = new ArrayList<>();
        synchronized (this) {
            List<Conversation.ConversationType> wanted = Arrays.asList(types);
            for (Conversation conversation : mConversations.values()) {
                if (wanted.isEmpty() || wanted.contains(conversation.getConversationType())) {
                    result.add(conversation);
                }
            }
        }
        Collections.sort(result, (a, b) -> a.isTop() != b.isTop() ? (a.isTop() ? -1 : 1)
                : Long.compare(b.getSentTime(), a.getSentTime()));
        callback.onSuccess(result);
    }

    public void setConversationToTop(Conversation.ConversationType type, String targetId, boolean isTop,
                                     boolean needCreate, ResultCallback<Boolean> callback) {
        synchronized (this) {
            String key = key(type, targetId);
            if (isTop) {
                mTopKeys.add(key);
            } else {
                mTopKeys.remove(key);
            }
            Conversation conversation = needCreate ? obtainLocked(type, targetId) : mConversations.get(key);
            if (conversation != null) {
                conversation.setTop(isTop);
            }
        }
        callback.onSuccess(true);
    }

    public void removeConversation(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        boolean removed;
        synchronized (this) {
            removed = mConversations.remove(key(type, targetId)) != null;
        }
        if (callback != null) {
            callback.onSuccess(removed);
        }
    }

    public void clearMessages(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        synchronized (this) {
            String key = key(type, targetId);
            mMessages.remove(key);
            Conversation conversation = mConversations.get(key);
            if (conversation != null) {
                conversation.setLatestMessage(null);
                conversation.setUnreadMessageCount(0);
            }
        }
        if (callback != null) {
            callback.onSuccess(true);
        }
    }

    /** The newest count messages of a conversation, newest first. */
    public void getLatestMessages(Conversation.ConversationType type, String targetId, int count,
                                  ResultCallback<List<Message>> callback) {
        List<Message> result = new ArrayList<>();
        synchronized (this) {
            List<Message> list = mMessages.get(key(type, targetId));
            if (list != null) {
                for (int i = list.size() - 1; i >= 0 && result.size() < count; i--) {
                    result.add(list.get(i));
                }
            }
        }
        callback.onSuccess(result);
    }

    public void getTotalUnreadCount(ResultCallback<Integer> callback) {
        int count = 0;
        synchronized (this) {
            for (Conversation conversation : mConversations.values()) {
                count += conversation.getUnreadMessageCount();
            }
        }
        callback.onSuccess(count);
    }

    public void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId,
                                          ResultCallback<Boolean> callback) {
        synchronized (this) {
            Conversation conversation = mConversations.get(key(type, targetId));
            if (conversation != null) {
                conversation.setUnreadMessageCount(0);
            }
        }
        if (callback != null) {
            callback.onSuccess(true);
        }
    }

    public void getBlacklistStatus(String userId, ResultCallback<BlacklistStatus> callback) {
        boolean in;
        synchronized (this) {
            in = mBlacklist.contains(userId);
        }
        callback.onSuccess(in ? BlacklistStatus.IN_BLACK_LIST : BlacklistStatus.NOT_IN_BLACK_LIST);
    }

    public void addToBlacklist(String userId, OperationCallback callback) {
        if (TextUtils.isEmpty(userId)) {
            callback.onError(ErrorCode.PARAMETER_ERROR);
            return;
        }
        synchronized (this) {
            mBlacklist.add(userId);
        }
        callback.onSuccess();
    }

    public void removeFromBlacklist(String userId, OperationCallback callback) {
        synchronized (this) {
            mBlacklist.remove(userId);
        }
        callback.onSuccess();
    }
}
