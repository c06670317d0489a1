/*
 * Models a user profile reply: identity, IM token, coin and score balances, verification states,
 * personal details, and the album and moment lists. Flags come in two kinds: ints such as isfrozen
 * and invite_open, and strings such as cardVerify and purchase. The string flags need equals("1")
 * rather than ==.
 */
package cn.ixladex.qixiyuan.bean;

import java.util.List;

/**
 * Reply of user/getUserInfo: the user's profile, album and moments. Kept in Hawk as "userinfo".
 */
public class MyInfoBean {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        /** display id */
        private String persionId;
        private String nickname;
        private String avatar;
        private String mobile;
        /** IM token */
        private String rongtoken;
        /** 1 man, 0 woman, -1 unset */
        private int gender;
        private int age;
        private String bio;
        private String city;
        /** coins */
        private long money;
        /**
         * Score is a whole count held in a long, the same kind of value as the coin balance above
         * it.
         */
        private long score;
        /** video level 1..3 */
        private int level;
        /** 1 when my_userid likes this user */
        private int like;
        /** "" when none */
        private String remarks;
        /**
         * This is an int flag, read with ==, unlike the string flags further down.
         */
        private int isfrozen;
        private String frozenReason;
        private int invite_open;
        private String realname;
        private String idcard;
        private String aliaccount;
        private String cardurl;
        /** "1" verified */
        private String cardVerify;
        /** "2" refused */
        private String avatarVerify;
        /**
         * Height and weight are free text, not numbers, so they must be parsed before any
         * arithmetic.
         */
        private String height;
        private String weight;
        private String marriage;
        private String occupation;
        private String dwellingState;
        /** "0"/"1" */
        private String isAppointment;
        /** "0"/"1" */
        private String trialMarriage;
        /** "0"/"1" house */
        private String purchase;
        /** "0"/"1" car */
        private String carBuving;
        /**
         * Each album entry holds comma-joined paths, so there can be more pictures than entries.
         * Two entries "a,b" and "c" give three pictures.
         */
        private List<AlbumBean> album;
        /**
         * Moment entries carry only content and images. They have no author fields, unlike the
         * feed items of MomentListBean.
         */
        private List<MomentsBean> moments;

        public int getId() {
            return id;
        }

        public String getPersionId() {
            return persionId;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getMobile() {
            return mobile;
        }

        public String getRongtoken() {
            return rongtoken;
        }

        public int getGender() {
            return gender;
        }

        public int getAge() {
            return age;
        }

        public String getBio() {
            return bio;
        }

        public String getCity() {
            return city;
        }

        public long getMoney() {
            return money;
        }

        public long getScore() {
            return score;
        }

        public int getLevel() {
            return level;
        }

        /**
         * Compare with 1. Any other value, including the default 0 when the field is absent, means
         * not liked.
         */
        public int getLike() {
            return like;
        }

        public String getRemarks() {
            return remarks;
        }

        public int getIsfrozen() {
            return isfrozen;
        }

        public String getFrozenReason() {
            return frozenReason;
        }

        public int getInvite_open() {
            return invite_open;
        }

        public String getRealname() {
            return realname;
        }

        public String getIdcard() {
            return idcard;
        }

        public String getAliaccount() {
            return aliaccount;
        }

        public String getCardurl() {
            return cardurl;
        }

        /**
         * Returns null when the field is missing, so compare as "1".equals(getCardVerify()) to
         * avoid a null dereference.
         */
        public String getCardVerify() {
            return cardVerify;
        }

        /**
         * The same null caution applies as for getCardVerify. "2".equals(...) is false for null
         * and for any other value.
         */
        public String getAvatarVerify() {
            return avatarVerify;
        }

        public String getHeight() {
            return height;
        }

        public String getWeight() {
            return weight;
        }

        public String getMarriage() {
            return marriage;
        }

        public String getOccupation() {
            return occupation;
        }

        public String getDwellingState() {
            return dwellingState;
        }

        public String getIsAppointment() {
            return isAppointment;
        }

        public String getTrialMarriage() {
            return trialMarriage;
        }

        public String getPurchase() {
            return purchase;
        }

        public String getCarBuving() {
            return carBuving;
        }

        /**
         * Returns the list as deserialized, so a missing album field gives null rather than an
         * empty list.
         */
        public List<AlbumBean> getAlbum() {
            return album;
        }

        public List<MomentsBean> getMoments() {
            return moments;
        }

        public static class AlbumBean {
            /** comma-joined paths */
            private String image;

            public String getImage() {
                return image;
            }
        }

        public static class MomentsBean {
            private String content;
            /** comma-joined paths */
            private String images;

            public String getContent() {
                return content;
            }

            public String getImages() {
                return images;
            }
        }
    }
}
