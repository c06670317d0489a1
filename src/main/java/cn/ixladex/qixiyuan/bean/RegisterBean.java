/*
 * Models a log-in or refresh reply, from which the user's id and real-name state are read.
 */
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
        /**
         * The id is reached via getData().getUserinfo().getId(). A reply with no data makes the
         * first call return null.
         */
        private UserinfoBean userinfo;

        public UserinfoBean getUserinfo() {
            return userinfo;
        }

        public static class UserinfoBean {
            private int id;
            /** 1 when the real-name check passed */
            private int idcardVerify;

            public int getId() {
                return id;
            }

            /**
             * An omitted field stays 0, which reads the same as not verified.
             */
            public int getIdcardVerify() {
                return idcardVerify;
            }
        }
    }
}
