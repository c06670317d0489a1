package cn.ixladex.qixiyuan.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.ixladex.qixiyuan.BuildConfig;
import cn.ixladex.qixiyuan.ui.activity.WechatLoginUtil;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;

/**
 * WeChat calls this screen back after a sign-in request. The authorization code (or the error)
 * goes to the login screen registered in WechatLoginUtil.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    public interface ResponseLogin {
        /**
         * @param errCode BaseResp.ErrCode.ERR_OK (0) on success
         * @param code    the authorization code, null unless successful
         */
        void reponse(int errCode, String code);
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
        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            String code = resp.errCode == BaseResp.ErrCode.ERR_OK ? ((SendAuth.Resp) resp).code : null;
            for (ResponseLogin login : new ArrayList<>(WechatLoginUtil.getLogins())) {
                login.reponse(resp.errCode, code);
            }
        }
        finish();
    }
}
