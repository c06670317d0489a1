/*
 * Stand-in for RongCloud's RongCallSession: the current call (target, media type, start time,
 * 0 while nobody has answered).
 */
package io.rong.calllib;

public class RongCallSession {
    private final String mTargetId;
    private final RongCallCommon.CallMediaType mMediaType;
    private long mStartTime;

    public RongCallSession(String targetId, RongCallCommon.CallMediaType mediaType) {
        mTargetId = targetId;
        mMediaType = mediaType;
    }

    public String getTargetId() {
        return mTargetId;
    }

    public RongCallCommon.CallMediaType getMediaType() {
        return mMediaType;
    }

    public long getStartTime() {
        return mStartTime;
    }

    public void setStartTime(long startTime) {
        mStartTime = startTime;
    }
}
