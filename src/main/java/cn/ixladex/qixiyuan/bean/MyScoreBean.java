package cn.ixladex.qixiyuan.bean;

/**
 * Reply of score/myscoreincome: the score earned this week.
 */
public class MyScoreBean {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private long week;

        public long getWeek() {
            return week;
        }
    }
}
