/*
 * Holds a guard-list reply: a status code, a message and the rows. Each row carries both user ids
 * of the pair plus the other user's profile and position. Every field has only a getter except
 * kilom, whose setter lets a distance string be stored on the row later.
 */
package cn.ixladex.qixiyuan.ui.adapter.models;

import java.util.List;

/**
 * Reply of userwatch/list: the guard pairs of the user, each row showing the other user.
 */
public class WatchBean {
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
        /**
         * Both ids of the pair are kept, and the row itself does not mark which one is the other
         * user.
         */
        private int man_user_id;
        private int woman_user_id;
        private String nickname;
        private String avatar;
        private int age;
        private int gender;
        /**
         * Held as a string, not a number, so callers compare it as text.
         */
        private String online;
        private String city;
        /** "" when the user has no position */
        private String longitude;
        /**
         * Held as text alongside longitude, so both must be parsed before any distance can be
         * worked out.
         */
        private String latitude;
        /** distance text, filled in by the app */
        private String kilom;

        public int getMan_user_id() {
            return man_user_id;
        }

        public int getWoman_user_id() {
            return woman_user_id;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public int getAge() {
            return age;
        }

        public int getGender() {
            return gender;
        }

        public String getOnline() {
            return online;
        }

        public String getCity() {
            return city;
        }

        public String getLongitude() {
            return longitude;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getKilom() {
            return kilom;
        }

        public void setKilom(String kilom) {
            this.kilom = kilom;
        }
    }
}
