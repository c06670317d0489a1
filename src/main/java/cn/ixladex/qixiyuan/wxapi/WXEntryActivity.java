package cn.ixladex.qixiyuan.wxapi;

import cn.ixladex.qixiyuan.ui.activity.WechatLoginUtil;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.util.ArrayList;

/**
 * WeChat calls this screen back after a sign-in request. The authorization code (or the error)
 * goes to the login screen registered in WechatLoginUtil.
 */
public class WXEntryActivity extends WXCallbackActivity {

    public interface ResponseLogin {
        /**
         * @param errCode BaseResp.ErrCode.ERR_OK (0) on success
         * @param code    the authorization code, null unless successful
         */
        void reponse(int errCode, String code);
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
