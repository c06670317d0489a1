/*
 * Holds the content handed to ShareDialogActivity as a Serializable Intent extra. Title and
 * content come only from the constructor, while url and imgUrl stay null and the big-image flag
 * stays false until set.
 */
package cn.ixladex.qixiyuan.share.library.bean;

import java.io.Serializable;

/**
 * 一次分享的内容：标题、描述、链接、图片（网络地址或本地文件），shareBigImg 为只分享一张大图。
 */
public class ShareEntity implements Serializable {
    private String title;
    private String content;
    private String url;
    private String imgUrl;
    private boolean shareBigImg;

    public ShareEntity(String title, String content) {
        this.title = title;
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    /**
     * For a big-image WeChat share this value is used as a local image path; for QQ it is sent as
     * the image url.
     */
    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public boolean isShareBigImg() {
        return shareBigImg;
    }

    public void setShareBigImg(boolean shareBigImg) {
        this.shareBigImg = shareBigImg;
    }
}
