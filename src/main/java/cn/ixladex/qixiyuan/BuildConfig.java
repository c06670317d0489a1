package cn.ixladex.qixiyuan;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0.0";
  public static final boolean LOG_ENABLE = false;
  public static final String ALI_APP_ID = "";
  public static final String QQ_APP_ID = "";
  public static final String SEALTALK_APP_KEY = "";
  public static final String SEALTALK_APP_NAME = "";
  public static final String SEALTALK_FILE_SERVER = "";
  public static final String SEALTALK_MIZU_PUSH_APPID = "YOUR_MEIZU_PUSH_APP_ID";
  public static final String SEALTALK_MIZU_PUSH_APPKEY = "";
  public static final String SEALTALK_MI_PUSH_APPID = "";
  public static final String SEALTALK_MI_PUSH_APPKEY = "";
  public static final String SEALTALK_NAVI_SERVER = "nav.cn.ronghub.com";
  public static final String SEALTALK_OPPO_PUSH_APPKEY = "";
  public static final String SEALTALK_OPPO_PUSH_SECRET = "";
  public static final String SEALTALK_SERVER = "http://api-sealtalk.rongcloud.cn";
  public static final String SEALTALK_UMENG_APPKEY = "";
  public static final String SEALTALK_UMENG_CHANNEL = "RongCloudApp";
  public static final String WECHAT_APP_ID = "";
  public static final String WECHAT_APP_SECRET = "";
}
