/*
 * Gson fills code and msg by field name; the class has no setters, so values come only from
 * parsing.
 */
package io.rong.imkit.bean;

/**
 * Plain reply envelope (album/del).
 */
public class RemarksBean {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
