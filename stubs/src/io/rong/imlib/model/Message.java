/*
 * Stand-in for RongCloud's Message model: a text message kept by the local in-memory IM.
 */
package io.rong.imlib.model;

public class Message {

    public enum MessageDirection {
        SEND, RECEIVE
    }

    private final int mMessageId;
    private final Conversation.ConversationType mConversationType;
    private final String mTargetId;
    private final String mSenderUserId;
    private final MessageDirection mMessageDirection;
    private final String mContent;
    private final long mSentTime;

    public Message(int messageId, Conversation.ConversationType conversationType, String targetId,
                   String senderUserId, MessageDirection messageDirection, String content, long sentTime) {
        mMessageId = messageId;
        mConversationType = conversationType;
        mTargetId = targetId;
        mSenderUserId = senderUserId;
        mMessageDirection = messageDirection;
        mContent = content;
        mSentTime = sentTime;
    }

    public int getMessageId() {
        return mMessageId;
    }

    public Conversation.ConversationType getConversationType() {
        return mConversationType;
    }

    public String getTargetId() {
        return mTargetId;
    }

    public String getSenderUserId() {
        return mSenderUserId;
    }

    public MessageDirection getMessageDirection() {
        return mMessageDirection;
    }

    /** The message text. */
    public String getContent() {
        return mContent;
    }

    public long getSentTime() {
        return mSentTime;
    }
}
