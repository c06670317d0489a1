package cn.ixladex.qixiyuan.bean;

import java.util.List;

/**
 * Reply of user/moneydetails: one page of coin records, newest first.
 */
public class CoinListBean {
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
        /** signed change: a recharge is positive, a spend negative */
        private long money;
        private String memo;
        private String createtime;

        public long getMoney() {
            return money;
        }

        public String getMemo() {
            return memo;
        }

        public String getCreatetime() {
            return createtime;
        }
    }
}
