/*
 * Builds the share panel in code from the channel mask and share entity passed by ShareUtil, then
 * runs the chosen channel's share and ends with a result. Every exit goes through finishWith,
 * which puts the channel and status into the result Intent; cancel paths report channel 0. A
 * WeChat result is known at once from sendReq, while a QQ result arrives through the listener.
 */
package cn.ixladex.qixiyuan.share.library;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixladex.qixiyuan.BuildConfig;
import cn.ixladex.qixiyuan.share.library.bean.ShareEntity;
import cn.ixladex.qixiyuan.share.library.util.ShareUtil;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

/**
 * 分享面板：底部一排渠道（按 ShareUtil 的渠道标志显示），点外部或“取消”关闭。
 * 选中渠道后分享（微信用微信 SDK，QQ 用 Tencent），再带着渠道和状态返回调用方；二维码渠道直接返回。
 */
public class ShareDialogActivity extends Activity {

    private ShareEntity mEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mEntity = (ShareEntity) getIntent().getSerializableExtra(ShareUtil.EXTRA_SHARE_ENTITY);
        int channels = getIntent().getIntExtra(ShareUtil.EXTRA_CHANNELS, ShareUtil.CHANNEL_ALL);

        FrameLayout root = new FrameLayout(this);
        // The semi-transparent root dims the screen, and a tap on it outside the panel counts as a
        // cancel.
        root.setBackgroundColor(0x66000000);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWith(0, ShareUtil.STATUS_CANCEL);
            }
        });
        LinearLayout panel = new LinearLayout(this);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.WHITE);
        // A clickable panel consumes taps, so taps on its empty space do not reach the root's
        // cancel listener.
        panel.setClickable(true);
        LinearLayout row = new LinearLayout(this);
        int[] channelIds = {ShareUtil.CHANNEL_WEIXIN_FRIEND, ShareUtil.CHANNEL_WEIXIN_CIRCLE, ShareUtil.CHANNEL_QRCODE, ShareUtil.CHANNEL_QQ};
        String[] names = {"微信好友", "朋友圈", "二维码", "QQ"};
        for (int i = 0; i < channelIds.length; i++) {
            // Each channel is tested against the mask: with channels 5 (1|4), only 微信好友 and 二维码
            // appear.
            if ((channels & channelIds[i]) == 0) {
                continue;
            }
            final int channel = channelIds[i];
            TextView item = item(names[i]);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    share(channel);
                }
            });
            // Zero width with weight 1 shares the row equally among the items that are shown.
            row.addView(item, new LinearLayout.LayoutParams(0, dp(80), 1));
        }
        panel.addView(row);
        TextView cancel = item("取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWith(0, ShareUtil.STATUS_CANCEL);
            }
        });
        panel.addView(cancel, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(50)));
        root.addView(panel, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        setContentView(root);
    }

    private TextView item(String text) {
        TextView item = new TextView(this);
        item.setText(text);
        item.setTextColor(Color.parseColor("#333333"));
        item.setGravity(Gravity.CENTER);
        return item;
    }

    private void share(final int channel) {
        switch (channel) {
            case ShareUtil.CHANNEL_WEIXIN_FRIEND:
            case ShareUtil.CHANNEL_WEIXIN_CIRCLE:
                // Success here means the request was handed to WeChat, not that the user finished
                // sharing.
                finishWith(channel, shareToWeChat(channel == ShareUtil.CHANNEL_WEIXIN_CIRCLE)
                        ? ShareUtil.STATUS_SUCCESS : ShareUtil.STATUS_FAILED);
                break;
            case ShareUtil.CHANNEL_QQ:
                Bundle params = new Bundle();
                params.putInt("req_type", 1);
                params.putString("title", mEntity.getTitle());
                params.putString("summary", mEntity.getContent());
                params.putString("targetUrl", mEntity.getUrl());
                params.putString("imageUrl", mEntity.getImgUrl());
                // The listener may fire after another path has already finished the activity;
                // finishWith then does nothing.
                Tencent.createInstance(BuildConfig.QQ_APP_ID, getApplicationContext()).shareToQQ(this, params, new IUiListener() {
                    @Override
                    public void onComplete(Object o) {
                        finishWith(channel, ShareUtil.STATUS_SUCCESS);
                    }

                    @Override
                    public void onError(UiError uiError) {
                        finishWith(channel, ShareUtil.STATUS_FAILED);
                    }

                    @Override
                    public void onCancel() {
                        finishWith(channel, ShareUtil.STATUS_CANCEL);
                    }
                });
                break;
            default:
                // 二维码由调用方展示
                finishWith(channel, ShareUtil.STATUS_SUCCESS);
                break;
        }
    }

    /**
     * 发给微信；没有安装微信或发送失败时返回 false。
     */
    private boolean shareToWeChat(boolean timeline) {
        IWXAPI api = WXAPIFactory.createWXAPI(this, BuildConfig.WECHAT_APP_ID, true);
        if (!api.isWXAppInstalled()) {
            return false;
        }
        api.registerApp(BuildConfig.WECHAT_APP_ID);
        WXMediaMessage message;
        // A big-image share sends the image path alone, without title or description. Otherwise a
        // web page card carries the url, title and content.
        if (mEntity.isShareBigImg()) {
            WXImageObject image = new WXImageObject();
            image.imagePath = mEntity.getImgUrl();
            message = new WXMediaMessage(image);
        } else {
            message = new WXMediaMessage(new WXWebpageObject(mEntity.getUrl()));
            message.title = mEntity.getTitle();
            message.description = mEntity.getContent();
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // A time-based transaction tag tells requests apart.
        req.transaction = "share" + System.currentTimeMillis();
        req.message = message;
        req.scene = timeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        return api.sendReq(req);
    }

    private void finishWith(int channel, int status) {
        // This guard keeps only the first result; later taps or callbacks are ignored.
        if (isFinishing()) {
            return;
        }
        Intent data = new Intent();
        data.putExtra(ShareUtil.EXTRA_SHOW_CHANNEL, channel);
        data.putExtra(ShareUtil.EXTRA_SHARE_STATUS, status);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back works like 取消: channel 0 with STATUS_CANCEL.
        finishWith(0, ShareUtil.STATUS_CANCEL);
    }

    private int dp(float value) {
        // Conversion truncates toward zero: 80 dp at density 2.75 gives 220 px.
        return (int) (value * getResources().getDisplayMetrics().density);
    }
}
