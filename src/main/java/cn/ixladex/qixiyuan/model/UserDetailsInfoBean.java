package cn.ixladex.qixiyuan.model;

/**
 * One line of the profile's info list: a tag such as "身高：" and its content.
 */
public class UserDetailsInfoBean {
    private String tagText;
    private String contentText;

    public UserDetailsInfoBean(String tagText, String contentText) {
        this.tagText = tagText;
        this.contentText = contentText;
    }

    public String getTagText() {
        return tagText;
    }

    public String getContentText() {
        return contentText;
    }
}
