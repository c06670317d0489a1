/*
 * Models the withdrawal record list. Each entry pairs a score with the money it became, a review
 * status and a time.
 */
package cn.ixladex.qixiyuan.bean;

import java.util.List;

/**
 * 兑换(提现)记录 (Userwithdrawal/list)
 */
public class TiXianListBean {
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
         * Money is text, keeping whatever decimals the server sends, while score is a whole
         * number.
         */
        private String money;
        private long score;
        /** 0 审核中, 1 已到账, 2 未通过 */
        private int status;
        private String createtime;

        public String getMoney() {
            return money;
        }

        public long getScore() {
            return score;
        }

        public int getStatus() {
            return status;
        }

        public String getCreatetime() {
            return createtime;
        }
    }
}
