package cn.ixladex.qixiyuan.db.model;

/**
 * A friendship entry: the friend's display name (alias) and the friend's user data.
 */
public class FriendShipInfo {
    private String displayName;
    private FriendDetailInfo user;

    public String getDisplayName() {
        return displayName;
    }

    public FriendDetailInfo getUser() {
        return user;
    }

    public static class FriendDetailInfo {
        private String id;
        private String nickname;

        public String getId() {
            return id;
        }

        public String getNickname() {
            return nickname;
        }
    }
}
