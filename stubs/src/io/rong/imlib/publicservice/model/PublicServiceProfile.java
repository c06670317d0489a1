/*
 * Stand-in for RongCloud's PublicServiceProfile: id and name of a public service account.
 */
package io.rong.imlib.publicservice.model;

public class PublicServiceProfile {
    private final String mTargetId;
    private final String mName;

    public PublicServiceProfile(String targetId, String name) {
        mTargetId = targetId;
        mName = name;
    }

    public String getTargetId() {
        return mTargetId;
    }

    public String getName() {
        return mName;
    }
}
