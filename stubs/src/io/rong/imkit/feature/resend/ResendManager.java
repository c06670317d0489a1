/*
 * Stand-in for RongCloud's ResendManager: the queue of messages waiting to be sent again.
 * Local sends never fail, so the queue only ever gets cleared.
 */
package io.rong.imkit.feature.resend;

import java.util.ArrayList;
import java.util.List;

public class ResendManager {
    private static final ResendManager sInstance = new ResendManager();
    private final List<Integer> mPendingMessageIds = new ArrayList<>();

    public static ResendManager getInstance() {
        return sInstance;
    }

    public synchronized void removeAllResendMessage() {
        mPendingMessageIds.clear();
    }
}
