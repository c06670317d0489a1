/*
 * Stand-in for RongCloud's RongUserInfoManager: the local IM's user-info cache and its observers.
 */
package io.rong.imkit.userinfo;

import io.rong.imkit.userinfo.model.GroupUserInfo;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class RongUserInfoManager {

    public interface UserDataObserver {
        void onUserUpdate(UserInfo info);

        void onGroupUpdate(Group group);

        void onGroupUserInfoUpdate(GroupUserInfo groupUserInfo);
    }

    private static final RongUserInfoManager sInstance = new RongUserInfoManager();
    private final Map<String, UserInfo> mUsers = new ConcurrentHashMap<>();
    private final List<UserDataObserver> mObservers = new CopyOnWriteArrayList<>();

    public static RongUserInfoManager getInstance() {
        return sInstance;
    }

    /** The cached info, or null when the user is not cached. */
    public UserInfo getUserInfo(String userId) {
        // A user who is not cached just gives null here, and nothing is asked to load the info
        // later, while the real manager asks the app's user-info provider for it.
        return userId == null ? null : mUsers.get(userId);
    }

    /** Stores the info and tells every observer. */
    public void refreshUserInfoCache(UserInfo info) {
        if (info == null || info.getUserId() == null) {
            return;
        }
        mUsers.put(info.getUserId(), info);
        for (UserDataObserver observer : mObservers) {
            observer.onUserUpdate(info);
        }
    }

    public void addUserDataObserver(UserDataObserver observer) {
        if (observer != null && !mObservers.contains(observer)) {
            mObservers.add(observer);
        }
    }

    public void removeUserDataObserver(UserDataObserver observer) {
        mObservers.remove(observer);
    }
}
