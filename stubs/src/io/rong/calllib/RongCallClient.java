/*
 * Stand-in for RongCloud's RongCallClient: holds the one local call session (no media transport).
 */
package io.rong.calllib;

public class RongCallClient {
    private static final RongCallClient sInstance = new RongCallClient();
    private RongCallSession mSession;

    public static RongCallClient getInstance() {
        return sInstance;
    }

    /** The current call, or null when there is none. */
    public synchronized RongCallSession getCallSession() {
        return mSession;
    }

    public synchronized void startCall(RongCallCommon.CallMediaType mediaType) {
        mSession = new RongCallSession(mediaType);
    }

    public synchronized void hangUpCall() {
        mSession = null;
    }
}
