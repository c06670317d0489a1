package cn.ixladex.qixiyuan.bean;

import java.util.List;

/**
 * Reply of userinvitation/Myinvitation (and Rankinglist): invited users.
 */
public class MyShareBean {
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
        private int user_id;
        private String nickname;
        private String avatar;
        /** number of users this user invited (ranking) */
        private int num;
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

        public int getNum() {
            return num;
        }

        public String getCreatetime() {
            return createtime;
        }
    }
}
