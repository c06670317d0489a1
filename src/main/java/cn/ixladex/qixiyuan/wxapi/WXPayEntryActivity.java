package cn.ixladex.qixiyuan.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.ixladex.qixiyuan.BuildConfig;
import cn.ixladex.qixiyuan.ui.activity.PayUtil;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;

/**
 * WeChat calls this screen back after a payment; the result code goes to the screens registered
 * in PayUtil.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    public interface ResponsePay {
        /** @param code 0 paid, -1 error, -2 cancelled */
        void reponse(int code);
    }

    private IWXAPI mApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mApi = WXAPIFactory.createWXAPI(this, BuildConfig.WECHAT_APP_ID, false);
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handle(intent);
    }

    private void handle(Intent intent) {
        try {
            if (!mApi.handleIntent(intent, this)) {
                finish();
            }
        } catch (Exception e) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            for (ResponsePay pay : new ArrayList<>(PayUtil.getPays())) {
                pay.reponse(resp.errCode);
            }
        }
        finish();
    }
}
