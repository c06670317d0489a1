/*
 * Stand-in for RongCloud's Conversation model: one conversation of the local in-memory IM
 * (type, target id, unread count, top flag, latest message).
 */
package io.rong.imlib.model;

/**
 * Holds one conversation's state; obtain stamps the current time as its sent time, and a non-null
 * latest message replaces it with that message's time.
 */
public class Conversation {

    /**
     * Only five types exist here; RongCloud's enum also has DISCUSSION and CHATROOM.
     */
    public enum ConversationType {
        PRIVATE("private"),
        GROUP("group"),
        SYSTEM("system"),
        APP_PUBLIC_SERVICE("app_public_service"),
        PUBLIC_SERVICE("public_service");

        private final String mName;

        ConversationType(String name) {
            mName = name;
        }

        public String getName() {
            return mName;
        }
    }

    private ConversationType mConversationType;
    private String mTargetId;
    private int mUnreadMessageCount;
    private boolean mTop;
    private Message mLatestMessage;
    private long mSentTime;

    public static Conversation obtain(ConversationType type, String targetId) {
        Conversation conversation = new Conversation();
        conversation.mConversationType = type;
        conversation.mTargetId = targetId;
        conversation.mSentTime = System.currentTimeMillis();
        return conversation;
    }

    public ConversationType getConversationType() {
        return mConversationType;
    }

    public String getTargetId() {
        return mTargetId;
    }

    public int getUnreadMessageCount() {
        return mUnreadMessageCount;
    }

    public void setUnreadMessageCount(int unreadMessageCount) {
        mUnreadMessageCount = unreadMessageCount;
    }

    public boolean isTop() {
        return mTop;
    }

    public void setTop(boolean top) {
        mTop = top;
    }

    /** The newest message of the conversation, null when it has none. */
    public Message getLatestMessage() {
        return mLatestMessage;
    }

    public void setLatestMessage(Message latestMessage) {
        mLatestMessage = latestMessage;
        if (latestMessage != null) {
            mSentTime = latestMessage.getSentTime();
        }
    }

    public long getSentTime() {
        return mSentTime;
    }
}
