/*
 * Models an album reply as a list of entries, each with an id and an image string.
 */
package cn.ixladex.qixiyuan.bean;

import java.util.List;

/**
 * Reply of album/GetAlbum: album entries, each holding comma-joined image paths.
 */
public class MyPicBean {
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
        private int id;
        /**
         * May hold several paths joined by commas: "a,b" splits into two pictures under one id.
         */
        private String image;

        public int getId() {
            return id;
        }

        public String getImage() {
            return image;
        }
    }
}
