/*
 * Models a list of invited users with name, avatar and time. It also serves the ranking reply,
 * where num carries each user's invite count.
 */
package cn.ixladex.qixiyuan.bean;

import java.util.List;

/**
 * Reply of userinvitation/Myinvitation (and Rankinglist): invited users.
 */
public class MyShareBean {
    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String nickname;
        private String avatar;
        /** number of users this user invited (ranking) */
        private int num;
        /**
         * Stored as text exactly as sent. Nothing here parses it into a time.
         */
        private String createtime;

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public int getNum() {
            return num;
        }

        public String getCreatetime() {
            return createtime;
        }
    }
}
