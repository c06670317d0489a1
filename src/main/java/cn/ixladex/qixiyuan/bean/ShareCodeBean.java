/*
 * Models the invite-code reply. The code is read via getData().getRandCode(), and getData() is
 * null if data is missing.
 */
package cn.ixladex.qixiyuan.bean;

/**
 * Reply of userinvitation/share: the user's invite code.
 */
public class ShareCodeBean {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String randCode;

        public String getRandCode() {
            return randCode;
        }
    }
}
