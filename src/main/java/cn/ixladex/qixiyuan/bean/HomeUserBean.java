/*
 * Models one page of a user list reply, with the users nested two levels down under data.data.
 * Each user item carries server profile fields plus two fields the app fills itself: a distance
 * text and a picked flag used by a selection popup.
 */
package cn.ixladex.qixiyuan.bean;

import java.util.List;

/**
 * Reply of the user lists (index/recommendUser, newUser, nearbyUser, user/SearchFilter): one page
 * of users in data.data.
 */
public class HomeUserBean {
    private int code;
    private String msg;
    /**
     * The list is read as getData().getData(). If the reply has no data object, the first call
     * returns null, so both levels need checking.
     */
    private DataBeanX data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX {
        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {
            private int id;
            private String nickname;
            private String avatar;
            private int age;
            private int gender;
            private String online;
            private String bio;
            private String occupation;
            private String city;
            /** "" when the user has no position */
            private String longitude;
            /**
             * Latitude is text, like longitude, and has to be parsed before any distance is worked
             * out.
             */
            private String latitude;
            /** distance text, filled in by the app */
            private String kilom;
            /** ticked in the bulk greeting popup, app side only */
            private boolean check;

            public int getId() {
                return id;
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

            public String getBio() {
                return bio;
            }

            public String getOccupation() {
                return occupation;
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

            /**
             * Whatever string the caller passes is kept as is. Nothing here formats or checks it.
             */
            public void setKilom(String kilom) {
                this.kilom = kilom;
            }

            public boolean isCheck() {
                return check;
            }

            /**
             * The flag lives on the item object itself, so toggling it is seen by every list that
             * holds the same object.
             */
            public void setCheck(boolean check) {
                this.check = check;
            }
        }
    }
}
