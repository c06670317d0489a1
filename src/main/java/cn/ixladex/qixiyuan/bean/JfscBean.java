package cn.ixladex.qixiyuan.bean;

import java.util.List;

/**
 * Reply of score/list: the points-mall items, each an amount of money for a score.
 */
public class JfscBean {
    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int amount;
        private long score;

        public int getAmount() {
            return amount;
        }

        public long getScore() {
            return score;
        }
    }
}
