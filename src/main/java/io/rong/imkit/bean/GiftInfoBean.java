package io.rong.imkit.bean;

import java.util.List;

/**
 * Reply of gift/Getlist: the gifts, kept in Hawk as "gift".
 */
public class GiftInfoBean {
    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /** SVGA animation path */
        private String animationurl;

        public String getAnimationurl() {
            return animationurl;
        }
    }
}
