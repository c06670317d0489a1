/*
 * Stand-in for RongCloud's RongCallAction: the "callAction" extra of the call screen.
 */
package io.rong.callkit;

public enum RongCallAction {
    ACTION_OUTGOING_CALL("ACTION_OUTGOING_CALL");

    private final String mName;

    RongCallAction(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }
}
