package cn.ixladex.qixiyuan.bean;

/**
 * Reply of config/appUpdate: the newest version name and its update type "1".."4".
 */
public class AppUpdateBean {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String version;
        private String updateType;

        public String getVersion() {
            return version;
        }

        public String getUpdateType() {
            return updateType;
        }
    }
}
