package cn.ixladex.qixiyuan.bean;

/**
 * Reply of common/upload: the stored path, comma-joined for several files.
 */
public class TuPianBean {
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
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
