/*
 * Stand-in for RongCloud's RongCallSession: the current call (media type; start time 0 while
 * nobody has answered, and nobody answers here).
 */
package io.rong.calllib;

public class RongCallSession {
    private final RongCallCommon.CallMediaType mMediaType;

    public RongCallSession(RongCallCommon.CallMediaType mediaType) {
        mMediaType = mediaType;
    }

    public RongCallCommon.CallMediaType getMediaType() {
        return mMediaType;
    }

    public long getStartTime() {
        return 0;
    }
}
