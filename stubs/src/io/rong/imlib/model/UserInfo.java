/*
 * Stand-in for RongCloud's UserInfo model: id, name, portrait and extra of an IM user.
 */
package io.rong.imlib.model;

import android.net.Uri;

/**
 * Holds a user's id, name and portrait, with only the extra being changeable.
 */
public class UserInfo {
    private final String mUserId;
    private final String mName;
    private final Uri mPortraitUri;
    private String mExtra;

    public UserInfo(String userId, String name, Uri portraitUri) {
        mUserId = userId;
        mName = name;
        mPortraitUri = portraitUri;
    }

    public String getUserId() {
        return mUserId;
    }

    public String getName() {
        return mName;
    }

    public Uri getPortraitUri() {
        return mPortraitUri;
    }

    public String getExtra() {
        return mExtra;
    }

    public void setExtra(String extra) {
        mExtra = extra;
    }
}
