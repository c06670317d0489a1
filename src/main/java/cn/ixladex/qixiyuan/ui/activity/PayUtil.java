package cn.ixladex.qixiyuan.ui.activity;

import cn.ixladex.qixiyuan.wxapi.WXPayEntryActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the screen waiting for a WeChat pay result (the latest one only).
 */
public class PayUtil {

    static List<WXPayEntryActivity.ResponsePay> pays = new ArrayList<>();

    public static void add(WXPayEntryActivity.ResponsePay bean) {
        pays.clear();
        pays.add(bean);
    }

    public static List<WXPayEntryActivity.ResponsePay> getPays() {
        return pays;
    }
}
