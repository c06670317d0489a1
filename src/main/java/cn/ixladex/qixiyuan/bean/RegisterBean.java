package cn.ixladex.qixiyuan.bean;

/**
 * Reply of log-in (user/mobilelogin, User/codelogin) and User/refresh: the user in data.userinfo.
 */
public class RegisterBean {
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
        private UserinfoBean userinfo;

        public UserinfoBean getUserinfo() {
            return userinfo;
        }

        public static class UserinfoBean {
            private int id;
            private String persionId;
            /** "" when not bound */
            private String mobile;
            /** "-1" unset, "0" woman, "1" man */
            private String gender;
            private String nickname;
            private String avatar;
            /** IM token */
            private String rongtoken;
            /** 1 when the real-name check passed */
            private int idcardVerify;
            /** "1" when the ID photo is approved */
            private String cardVerify;

            public int getId() {
                return id;
            }

            public String getPersionId() {
                return persionId;
            }

            public String getMobile() {
                return mobile;
            }

            public String getGender() {
                return gender;
            }

            public String getNickname() {
                return nickname;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getRongtoken() {
                return rongtoken;
            }

            public int getIdcardVerify() {
                return idcardVerify;
            }

            public String getCardVerify() {
                return cardVerify;
            }
        }
    }
}
