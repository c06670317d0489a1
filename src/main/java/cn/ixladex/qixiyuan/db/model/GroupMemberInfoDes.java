package cn.ixladex.qixiyuan.db.model;

/**
 * A group member's description; the profile reads the nickname in the group.
 */
public class GroupMemberInfoDes {
    private String groupNickname;

    public String getGroupNickname() {
        return groupNickname;
    }
}
