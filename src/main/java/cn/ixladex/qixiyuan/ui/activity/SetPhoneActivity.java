/*
 * Binds a phone number to the current user in two steps: request an SMS code, then submit the
 * number with that code. Both buttons go through onClick, which first requires a phone number. The
 * code button starts a countdown from LoginActivity.sendSmsCode and keeps it in mTimer; the OK
 * button passes the number and code to LoginActivity.saveStep. mTimer is cancelled whenever it is
 * replaced and when the screen is destroyed.
 */
package cn.ixladex.qixiyuan.ui.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.ixladex.qixiyuan.MyUrl;
import cn.ixladex.qixiyuan.R;

import com.orhanobut.hawk.Hawk;

import java.util.HashMap;
import java.util.Map;

/**
 * 绑定手机号（微信登录的用户没有手机号）：短信验证码后提交 linkmobile，记下 isSetPhone 并继续引导。
 */
public class SetPhoneActivity extends TitleBaseActivity implements View.OnClickListener {

    private EditText et_phone, et_code;
    private TextView tv_get_code;
    private CountDownTimer mTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_phone);
        getTitleBar().setTitle("绑定手机号");
        et_phone = findViewById(R.id.et_phone);
        et_code = findViewById(R.id.et_code);
        tv_get_code = findViewById(R.id.tv_get_code);
        tv_get_code.setOnClickListener(this);
        findViewById(R.id.bt_ok).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The number is checked before the switch, so an empty field blocks both getting a code
        // and submitting.
        String mobile = et_phone.getText().toString().trim();
        if (TextUtils.isEmpty(mobile)) {
            showToast("请输入手机号");
            return;
        }
        switch (v.getId()) {
            case R.id.tv_get_code:
                // Cancel any running countdown before starting another, so two timers never drive
                // tv_get_code at the same time.
                if (mTimer != null) {
                    mTimer.cancel();
                }
                // "linkmobile" is passed as the purpose of the SMS code.
                mTimer = LoginActivity.sendSmsCode(this, mobile, "linkmobile", tv_get_code);
                break;
            case R.id.bt_ok:
                String captcha = et_code.getText().toString().trim();
                if (TextUtils.isEmpty(captcha)) {
                    showToast("请输入验证码");
                    return;
                }
                linkMobile(mobile, captcha);
                break;
        }
    }

    private void linkMobile(String mobile, String captcha) {
        showLoadingDialog("正在绑定");
        Map<String, String> params = new HashMap<>();
        params.put("userid", Hawk.get("userid"));
        params.put("mobile", mobile);
        params.put("captcha", captcha);
        LoginActivity.saveStep(this, MyUrl.USER_LINKMOBILE, params, "mobile", mobile, "isSetPhone", 1);
    }

    @Override
    protected void onDestroy() {
        // Stop the countdown so it does not keep ticking against the views of a destroyed screen.
        if (mTimer != null) {
            mTimer.cancel();
        }
        super.onDestroy();
    }
}
