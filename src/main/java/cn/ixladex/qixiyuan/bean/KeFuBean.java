package cn.ixladex.qixiyuan.bean;

/**
 * Reply of userservice/get: the IM id of the service account.
 */
public class KeFuBean {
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
        private int serviceId;

        public int getServiceId() {
            return serviceId;
        }
    }
}
