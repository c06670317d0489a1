package cn.ixladex.qixiyuan.bean;

/**
 * Reply of pay/Generorder for Alipay: the order number and the signed order string.
 */
public class AlipayOrderinfoBean {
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
        private String order_no;
        private String sign;

        public String getOrder_no() {
            return order_no;
        }

        public String getSign() {
            return sign;
        }
    }
}
