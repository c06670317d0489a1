package cn.ixladex.qixiyuan.db.model;

/**
 * A user's id, name and portrait url, as the user info view model hands it out.
 */
public class UserInfo {
    private String id;
    private String name;
    private String portraitUri;

    public UserInfo() {
    }

    public UserInfo(String id, String name, String portraitUri) {
        this.id = id;
        this.name = name;
        this.portraitUri = portraitUri;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPortraitUri() {
        return portraitUri;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPortraitUri(String portraitUri) {
        this.portraitUri = portraitUri;
    }
}
