package cn.ixladex.qixiyuan.db.model;

/**
 * A blacklisted user id, as stored by FriendDao.
 */
public class BlackListEntity {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
