/*
 * Holds at most one WeChat login callback in a static list: add clears the list before appending,
 * and getLogins returns that same live list.
 */
package cn.ixladex.qixiyuan.ui.activity;

import cn.ixladex.qixiyuan.wxapi.WXEntryActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 保存当前的微信登录回调
 */
public class WechatLoginUtil {

    static List<WXEntryActivity.ResponseLogin> logins = new ArrayList<>();

    public static void add(WXEntryActivity.ResponseLogin bean) {
        logins.clear();
        logins.add(bean);
    }

    public static List<WXEntryActivity.ResponseLogin> getLogins() {
        return logins;
    }

}
