package cn.ixladex.qixiyuan.bean;

/**
 * Reply of the face-verify requests: the certify id and the verify page url.
 */
public class AliFaceBean {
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
        private String certify_id;
        private String url;

        public String getCertify_id() {
            return certify_id;
        }

        public String getUrl() {
            return url;
        }
    }
}
