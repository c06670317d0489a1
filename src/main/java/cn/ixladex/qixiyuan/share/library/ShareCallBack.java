/*
 * Shows a toast for a ShareUtil share status; the channel does not change the text, and any other
 * status shows nothing.
 */
package cn.ixladex.qixiyuan.share.library;

import cn.ixladex.qixiyuan.share.library.util.ShareUtil;
import cn.ixladex.qixiyuan.utils.ToastUtils;

/**
 * 分享结果提示。
 */
public class ShareCallBack {

    public void onShareCallback(int channel, int status) {
        switch (status) {
            case ShareUtil.STATUS_SUCCESS:
                ToastUtils.showToast("分享成功");
                break;
            case ShareUtil.STATUS_FAILED:
                ToastUtils.showToast("分享失败");
                break;
            case ShareUtil.STATUS_CANCEL:
                ToastUtils.showToast("取消分享");
                break;
        }
    }
}
