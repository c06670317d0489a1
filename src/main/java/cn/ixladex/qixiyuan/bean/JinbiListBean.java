package cn.ixladex.qixiyuan.bean;

import java.util.List;

/**
 * Reply of recharge/list: the coin packages (also the envelope of pay/Userrecharge).
 */
public class JinbiListBean {
    private int code;
    private String msg;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        /** price in yuan, e.g. "6" or "6.00" */
        private String amount;
        /** coins the package gives */
        private long coin;
        /** set on the package shown as picked */
        private boolean check;

        public int getId() {
            return id;
        }

        public String getAmount() {
            return amount;
        }

        public long getCoin() {
            return coin;
        }

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }
    }
}
