/*
 * Stand-in for RongCloud's Message model: a text message kept by the local in-memory IM.
 */
package io.rong.imlib.model;

public class Message {

    public enum MessageDirection {
        SEND, RECEIVE
    }

    private final MessageDirection mMessageDirection;
    private final String mContent;
    private final long mSentTime;

    public Message(MessageDirection messageDirection, String content, long sentTime) {
        mMessageDirection = messageDirection;
        mContent = content;
        mSentTime = sentTime;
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
