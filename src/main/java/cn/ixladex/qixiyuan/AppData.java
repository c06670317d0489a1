/*
 * Holds shared static settings for the Tencent QQ SDK: app ID, client instance, scope.
 */
package cn.ixladex.qixiyuan;

import com.tencent.tauth.Tencent;

public class AppData {
    public static final  String APP_ID = "";//TODO 此处的APP_ID需要替换为申请的APP_ID
    public static Tencent tencent;
    public static String SCOPE = "all";
}
