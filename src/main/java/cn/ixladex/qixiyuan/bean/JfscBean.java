package cn.ixladex.qixiyuan.bean;

import java.util.List;

/**
 * Reply of score/list: the points-mall items, each an amount of money for a score.
 */
public class JfscBean {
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
        private int id;
        private int amount;
        private long score;

        public int getId() {
            return id;
        }

        public int getAmount() {
            return amount;
        }

        public long getScore() {
            return score;
        }
    }
}
