package cn.ixladex.qixiyuan.utils;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

    /**
     * Relative time for a list row: "刚刚", "5分钟前", "3小时前", "2天前", else the date.
     * Accepts epoch seconds or milliseconds.
     */
    public static String converTime1(Context context, long time) {
        long millis = time < 100000000000L ? time * 1000 : time;
        long diff = (System.currentTimeMillis() - millis) / 1000;
        if (diff < 60) {
            return "刚刚";
        } else if (diff < 3600) {
            return diff / 60 + "分钟前";
        } else if (diff < 86400) {
            return diff / 3600 + "小时前";
        } else if (diff < 86400 * 30) {
            return diff / 86400 + "天前";
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(millis));
    }
}
