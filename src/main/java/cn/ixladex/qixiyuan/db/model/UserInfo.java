package cn.ixladex.qixiyuan.db.model;

/**
 * A user's name and portrait url, as the user info view model hands it out.
 */
public class UserInfo {
    private final String name;
    private final String portraitUri;

    public UserInfo(String name, String portraitUri) {
        this.name = name;
        this.portraitUri = portraitUri;
    }

    public String getName() {
        return name;
    }

    public String getPortraitUri() {
        return portraitUri;
    }
}
