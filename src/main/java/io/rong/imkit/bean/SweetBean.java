/*
 * Gson maps the reply's code and the nested data.intimacy by field name. A reply without data
 * leaves getData null.
 */
package io.rong.imkit.bean;

/**
 * Reply of userintimacy/Getuserintimacy: the intimacy between two users.
 */
public class SweetBean {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int intimacy;

        public int getIntimacy() {
            return intimacy;
        }
    }
}
