/*
 * Stand-in for RongCloud's ResendManager: the queue of messages waiting to be sent again. Local
 * sends never fail, so the queue is always empty and clearing it has nothing to do.
 */
package io.rong.imkit.feature.resend;

public class ResendManager {
    private static final ResendManager sInstance = new ResendManager();

    public static ResendManager getInstance() {
        return sInstance;
    }

    public void removeAllResendMessage() {
    }
}
