package cn.ixladex.qixiyuan.bean;

/**
 * Reply of uservideoduration/getuserlevel: video level and seconds of this and last week
 * (also the envelope of uservideolevel/add).
 */
public class SpdjBean {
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
        private WeekBean week;
        private WeekBean last_week;

        public WeekBean getWeek() {
            return week;
        }

        public WeekBean getLast_week() {
            return last_week;
        }
    }

    public static class WeekBean {
        private int level;
        /** seconds */
        private long duration;

        public int getLevel() {
            return level;
        }

        public long getDuration() {
            return duration;
        }
    }
}
