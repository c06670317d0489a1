/*
 * Two login paths meet in one callback: the SMS path posts mobile and captcha, and the WeChat path
 * waits for an auth code and posts it; both hand the response to mLoginCallBack. That callback
 * saves the user id and the id-card flag, then getUserInfo fetches the full profile, derives the
 * onboarding flags and restarts SplashActivity. One loading dialog spans the login and profile
 * requests. sendSmsCode and saveStep are static so other onboarding screens, such as
 * EditSimpleInfoActivity, can reuse them with their own activity.
 */
package cn.ixladex.qixiyuan.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.ixladex.qixiyuan.BuildConfig;
import cn.ixladex.qixiyuan.MyUrl;
import cn.ixladex.qixiyuan.R;
import cn.ixladex.qixiyuan.bean.EditInfoBean;
import cn.ixladex.qixiyuan.bean.MyInfoBean;
import cn.ixladex.qixiyuan.bean.RegisterBean;
import cn.ixladex.qixiyuan.ui.BaseActivity;
import cn.ixladex.qixiyuan.utils.httputils.HttpUtils;
import cn.ixladex.qixiyuan.utils.httputils.net.RequestCallBack;
import cn.ixladex.qixiyuan.wxapi.WXEntryActivity;

import com.orhanobut.hawk.Hawk;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录：手机号 + 短信验证码，或微信授权。成功后把 SplashActivity 读取的用户状态存进 Hawk，
 * 再回到 SplashActivity，由它按同样的顺序进入下一步（绑定手机、性别、资料、实名或首页）。
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    /**
     * mTimer is the running code countdown and mWxLogin the registered WeChat callback; onDestroy
     * releases both.
     */
    private EditText et_phone, et_code;
    private TextView tv_get_code;
    private CountDownTimer mTimer;
    private WXEntryActivity.ResponseLogin mWxLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        et_phone = findViewById(R.id.et_phone);
        et_code = findViewById(R.id.et_code);
        tv_get_code = findViewById(R.id.tv_get_code);
        tv_get_code.setOnClickListener(this);
        findViewById(R.id.bt_login).setOnClickListener(this);
        findViewById(R.id.ll_wechat).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_get_code:
                String mobile = et_phone.getText().toString().trim();
                if (TextUtils.isEmpty(mobile)) {
                    showToast("请输入手机号");
                    return;
                }
                // Any earlier countdown is cancelled before a new request, so two timers do not
                // write to the same button.
                if (mTimer != null) {
                    mTimer.cancel();
                }
                // "mobilelogin" is the event sent with this screen's code request.
                mTimer = sendSmsCode(this, mobile, "mobilelogin", tv_get_code);
                break;
            case R.id.bt_login:
                login();
                break;
            case R.id.ll_wechat:
                wechatLogin();
                break;
        }
    }

    /**
     * Asks the server to send a code for this mobile and event. On success the button counts down
     * 60 s before it can be used again; the returned timer is to be cancelled with the screen.
     */
    static CountDownTimer sendSmsCode(final BaseActivity activity, String mobile, String event, final TextView tvGetCode) {
        // 60 000 ms in total with a tick every 1000 ms; with 42 500 ms left the button reads
        // "42s后重新获取", because integer division drops the fraction.
        final CountDownTimer timer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tvGetCode.setText(millisUntilFinished / 1000 + "s后重新获取");
            }

            @Override
            public void onFinish() {
                tvGetCode.setEnabled(true);
                tvGetCode.setText("获取验证码");
            }
        };
        // The button stays disabled for the whole request so repeated taps can't send several
        // codes; the failure paths re-enable it, and on success it stays disabled until onFinish.
        tvGetCode.setEnabled(false);
        activity.showLoadingDialog("正在发送");
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("event", event);
        HttpUtils.postHttpMessage("https://app-server.example/api/sms/send", params, EditInfoBean.class, new RequestCallBack<EditInfoBean>() {
            @Override
            public void requestSuccess(EditInfoBean bean) {
                activity.dismissLoadingDialog();
                if (bean.getCode() == 1) {
                    activity.showToast("验证码已发送");
                    // The countdown starts only after the server accepts the request. The timer is
                    // returned right away, so the caller can cancel it even before it starts.
                    timer.start();
                } else {
                    tvGetCode.setEnabled(true);
                    activity.showToast(bean.getMsg());
                }
            }

            @Override
            public void requestError(String errorMsg, int code) {
                activity.dismissLoadingDialog();
                tvGetCode.setEnabled(true);
                activity.showToast(errorMsg);
            }
        });
        return timer;
    }

    /**
     * Posts one onboarding step. On success it stores the given Hawk key/value pairs and returns
     * to SplashActivity, which opens the next unfinished step; otherwise the message is shown.
     */
    static void saveStep(final BaseActivity activity, String url, Map<String, String> params, final Object... stored) {
        // stored must hold key/value pairs in turn, with String keys at even positions; each value
        // is put as given, so an int such as 1 is stored as an Integer.
        HttpUtils.postHttpMessage(url, params, EditInfoBean.class, new RequestCallBack<EditInfoBean>() {
            @Override
            public void requestSuccess(EditInfoBean bean) {
                // The caller is expected to have shown the loading dialog; both callbacks close
                // it.
                activity.dismissLoadingDialog();
                if (bean.getCode() == 1) {
                    for (int i = 0; i < stored.length; i += 2) {
                        Hawk.put((String) stored[i], stored[i + 1]);
                    }
                    activity.startActivity(new Intent(activity, SplashActivity.class));
                    activity.finish();
                } else {
                    activity.showToast(bean.getMsg());
                }
            }

            @Override
            public void requestError(String errorMsg, int code) {
                activity.dismissLoadingDialog();
                activity.showToast(errorMsg);
            }
        });
    }

    /**
     * The mobile is checked before the captcha, so with both empty only the phone prompt shows.
     */
    private void login() {
        String mobile = et_phone.getText().toString().trim();
        String captcha = et_code.getText().toString().trim();
        if (TextUtils.isEmpty(mobile)) {
            showToast("请输入手机号");
            return;
        }
        if (TextUtils.isEmpty(captcha)) {
            showToast("请输入验证码");
            return;
        }
        showLoadingDialog("正在登录");
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("captcha", captcha);
        // mLoginCallBack is shared with the WeChat path and keeps the dialog open on success until
        // getUserInfo ends.
        HttpUtils.postHttpMessage(MyUrl.REGISTER, params, RegisterBean.class, mLoginCallBack);
    }

    /**
     * 微信登录：授权码由 WXEntryActivity 经 WechatLoginUtil 交回，再用 codelogin 换取用户。
     */
    private void wechatLogin() {
        // Without an installed WeChat client no request is sent and no callback is registered.
        IWXAPI api = WXAPIFactory.createWXAPI(this, BuildConfig.WECHAT_APP_ID, true);
        if (!api.isWXAppInstalled()) {
            showToast("您还未安装微信客户端");
            return;
        }
        api.registerApp(BuildConfig.WECHAT_APP_ID);
        // ERR_OK with a non-empty code continues to codeLogin; a user cancel or any other error
        // only shows a message.
        mWxLogin = new WXEntryActivity.ResponseLogin() {
            @Override
            public void reponse(int errCode, String code) {
                if (errCode == BaseResp.ErrCode.ERR_OK && !TextUtils.isEmpty(code)) {
                    codeLogin(code);
                } else if (errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                    showToast("已取消微信登录");
                } else {
                    showToast("微信授权失败");
                }
            }
        };
        // The callback is registered before sendReq so it is in place when the response comes
        // back; onDestroy removes it.
        WechatLoginUtil.add(mWxLogin);
        SendAuth.Req req = new SendAuth.Req();
        // snsapi_userinfo asks for profile-level authorization; WeChat returns the state value
        // unchanged in the response.
        req.scope = "snsapi_userinfo";
        req.state = "qixiyuan_login";
        api.sendReq(req);
    }

    private void codeLogin(String code) {
        showLoadingDialog("正在登录");
        Map<String, String> params = new HashMap<>();
        params.put("code", code);
        HttpUtils.postHttpMessage(MyUrl.USER_THIRD, params, RegisterBean.class, mLoginCallBack);
    }

    /**
     * On code 1 the user id is stored as a String and the id-card flag as returned, then the flow
     * continues in getUserInfo with the dialog still open; any other result closes the dialog and
     * shows the message.
     */
    private final RequestCallBack<RegisterBean> mLoginCallBack = new RequestCallBack<RegisterBean>() {
        @Override
        public void requestSuccess(RegisterBean bean) {
            if (bean.getCode() == 1) {
                RegisterBean.DataBean.UserinfoBean info = bean.getData().getUserinfo();
                Hawk.put("userid", "" + info.getId());
                Hawk.put("isSetIdcard", info.getIdcardVerify());
                getUserInfo("" + info.getId());
            } else {
                dismissLoadingDialog();
                showToast(bean.getMsg());
            }
        }

        @Override
        public void requestError(String errorMsg, int code) {
            dismissLoadingDialog();
            showToast(errorMsg);
        }
    };

    /**
     * Fetches the full user (kept as "userinfo" for the IM connect) and stores the onboarding
     * flags from it, then lets SplashActivity route.
     */
    private void getUserInfo(String userid) {
        Map<String, String> params = new HashMap<>();
        params.put("userid", userid);
        params.put("my_userid", userid);
        HttpUtils.postHttpMessage(MyUrl.GETUSERINFO, params, MyInfoBean.class, new RequestCallBack<MyInfoBean>() {
            @Override
            public void requestSuccess(MyInfoBean bean) {
                dismissLoadingDialog();
                if (bean.getCode() != 1) {
                    showToast(bean.getMsg());
                    return;
                }
                MyInfoBean.DataBean data = bean.getData();
                // A null mobile is stored as "", so the isSetPhone test and anything reading
                // "mobile" get an empty string instead of null.
                String mobile = data.getMobile() == null ? "" : data.getMobile();
                String gender = "" + data.getGender();
                Hawk.put("userinfo", bean);
                Hawk.put("mobile", mobile);
                Hawk.put("gender", gender);
                // isLogin is set to 0 and isRegister to 1 on every successful fetch; the remaining
                // flags come from the profile.
                Hawk.put("isLogin", 0);
                Hawk.put("isRegister", 1);
                Hawk.put("isSetPhone", TextUtils.isEmpty(mobile) ? 0 : 1);
                // Gender counts as set only for "0" or "1"; any other value, such as an empty one,
                // gives 0.
                Hawk.put("isSetGender", "0".equals(gender) || "1".equals(gender) ? 1 : 0);
                // An avatar counts as set when it is present and its verify state is not "2";
                // state "2" gives 0, the same as no avatar.
                Hawk.put("isSetAvatar", TextUtils.isEmpty(data.getAvatar()) || "2".equals(data.getAvatarVerify()) ? 0 : 1);
                // isCardVerify is 1 only for a card state of exactly "1"; the raw state and the
                // card URL are also kept, with null stored as "".
                Hawk.put("isCardVerify", "1".equals(data.getCardVerify()) ? 1 : 0);
                Hawk.put("cardverify", data.getCardVerify() == null ? "" : data.getCardVerify());
                Hawk.put("cardurl", data.getCardurl() == null ? "" : data.getCardurl());
                startActivity(new Intent(LoginActivity.this, SplashActivity.class));
                finish();
            }

            @Override
            public void requestError(String errorMsg, int code) {
                dismissLoadingDialog();
                showToast(errorMsg);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer stops ticks from writing to the button after the screen is gone,
        // and removing the callback means the WeChat login list no longer holds this activity.
        if (mTimer != null) {
            mTimer.cancel();
        }
        if (mWxLogin != null) {
            WechatLoginUtil.getLogins().remove(mWxLogin);
        }
        super.onDestroy();
    }
}
