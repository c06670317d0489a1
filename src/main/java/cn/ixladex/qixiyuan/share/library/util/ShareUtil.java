/*
 * Holds the channel flags, status codes and extra keys shared by callers and ShareDialogActivity.
 * It starts the panel for a result under the caller's request code.
 */
package cn.ixladex.qixiyuan.share.library.util;

import android.app.Activity;
import android.content.Intent;

import cn.ixladex.qixiyuan.share.library.ShareDialogActivity;
import cn.ixladex.qixiyuan.share.library.bean.ShareEntity;

/**
 * 打开分享面板（ShareDialogActivity，startActivityForResult）。渠道是按位组合的标志；
 * 面板在结果 Intent 里返回 EXTRA_SHOW_CHANNEL（所选渠道）和 EXTRA_SHARE_STATUS（分享状态）。
 */
public class ShareUtil {

    /**
     * Each channel is a distinct bit so several can be combined with "|"; CHANNEL_ALL is 1|2|4|8 =
     * 15.
     */
    public static final int CHANNEL_WEIXIN_FRIEND = 1;
    public static final int CHANNEL_WEIXIN_CIRCLE = 2;
    public static final int CHANNEL_QRCODE = 4;
    public static final int CHANNEL_QQ = 8;
    public static final int CHANNEL_ALL = CHANNEL_WEIXIN_FRIEND | CHANNEL_WEIXIN_CIRCLE | CHANNEL_QRCODE | CHANNEL_QQ;

    /**
     * These are the status values the panel returns. A cancel by back, an outside tap or 取消 is
     * STATUS_CANCEL with channel 0.
     */
    public static final int STATUS_SUCCESS = 1;
    public static final int STATUS_FAILED = 2;
    public static final int STATUS_CANCEL = 3;

    public static final String EXTRA_SHOW_CHANNEL = "extra_show_channel";
    public static final String EXTRA_SHARE_STATUS = "extra_share_status";
    public static final String EXTRA_SHARE_ENTITY = "extra_share_entity";
    public static final String EXTRA_CHANNELS = "extra_channels";

    public static void showShareDialog(Activity activity, ShareEntity entity, int requestCode) {
        // Shows all four channels.
        showShareDialog(activity, CHANNEL_ALL, entity, requestCode);
    }

    public static void showShareDialog(Activity activity, int channels, ShareEntity entity, int requestCode) {
        Intent intent = new Intent(activity, ShareDialogActivity.class);
        intent.putExtra(EXTRA_CHANNELS, channels);
        intent.putExtra(EXTRA_SHARE_ENTITY, entity);
        // The caller's onActivityResult receives the channel and status under EXTRA_SHOW_CHANNEL
        // and EXTRA_SHARE_STATUS.
        activity.startActivityForResult(intent, requestCode);
    }
}
