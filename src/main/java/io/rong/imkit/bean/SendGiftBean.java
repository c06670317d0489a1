package io.rong.imkit.bean;

/**
 * Reply envelope of user/moneyreduce (a coin spend on another user).
 */
public class SendGiftBean {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
