package cn.ixladex.qixiyuan.bean;

/**
 * Plain reply envelope for requests whose data the app does not read (profile, likes, sms, ...).
 */
public class EditInfoBean {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
