package cn.ixladex.qixiyuan.ui.adapter.models;

import com.google.gson.JsonElement;

/**
 * Reply of pay/Generorder for WeChat: the order number and the pay request, read as JSON text.
 */
public class WechatOrderInfoBean {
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
        /** appid, partnerid, prepayid, package, noncestr, timestamp, sign: an object or its JSON text */
        private JsonElement sign;

        public String getOrder_no() {
            return order_no;
        }

        public String getSign() {
            if (sign == null || sign.isJsonNull()) {
                return null;
            }
            return sign.isJsonPrimitive() ? sign.getAsString() : sign.toString();
        }
    }
}
