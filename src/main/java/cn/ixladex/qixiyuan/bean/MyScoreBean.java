package cn.ixladex.qixiyuan.bean;

/**
 * Reply of score/myscoreincome: the score earned this week.
 */
public class MyScoreBean {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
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
