/*
 * Models the score history reply as a list of entries, each a signed score change with its note
 * and time.
 */
package cn.ixladex.qixiyuan.bean;

import java.util.List;

/**
 * 积分明细 (score/details)
 */
public class ScoreDetailBean {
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
        /** signed: income is positive, spending negative */
        private long score;
        private String memo;
        private String createtime;

        /**
         * Keep the sign when showing it: -30 is 30 spent, and 30 is 30 earned.
         */
        public long getScore() {
            return score;
        }

        public String getMemo() {
            return memo;
        }

        public String getCreatetime() {
            return createtime;
        }
    }
}
