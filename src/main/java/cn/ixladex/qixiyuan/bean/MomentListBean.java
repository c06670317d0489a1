/*
 * Models one page of a moments feed reply. Each item pairs the post text and image paths with its
 * author's id, name and avatar.
 */
package cn.ixladex.qixiyuan.bean;

import java.util.List;

/**
 * Reply of the moments feeds (usermoments/getrecommendpagelist, usermoments/getpagelist): one page
 * of moments, newest first, each with its author.
 */
public class MomentListBean {
    private int code;
    private String msg;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /** author */
        private int user_id;
        private String nickname;
        private String avatar;
        private String content;
        /** comma-joined paths, "" when none */
        private String images;
        private String createtime;

        public int getUser_id() {
            return user_id;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getContent() {
            return content;
        }

        /**
         * Calling split(",") on "" gives one empty element, not zero, so test for "" before
         * building an image list. "a,b" gives two paths.
         */
        public String getImages() {
            return images;
        }

        public String getCreatetime() {
            return createtime;
        }
    }
}
