package cn.ixladex.qixiyuan.wxapi;

import cn.ixladex.qixiyuan.ui.activity.PayUtil;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import java.util.ArrayList;

/**
 * WeChat calls this screen back after a payment; the result code goes to the screens registered
 * in PayUtil.
 */
public class WXPayEntryActivity extends WXCallbackActivity {

    public interface ResponsePay {
        /** @param code 0 paid, -1 error, -2 cancelled */
        void reponse(int code);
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
