/*
 * Shows the stored phone number, changes it after an SMS code, cancels the account after a
 * confirmation, and logs out. The user id and phone are read from Hawk. Requests go through
 * HttpUtils behind a loading dialog that each callback dismisses. A successful phone change writes
 * the new number back to Hawk before redisplaying it, and a successful cancellation runs the same
 * logout as the logout button.
 */
package cn.ixladex.qixiyuan.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import cn.ixladex.qixiyuan.MyUrl;
import cn.ixladex.qixiyuan.R;
import cn.ixladex.qixiyuan.bean.EditInfoBean;
import cn.ixladex.qixiyuan.utils.httputils.HttpUtils;
import cn.ixladex.qixiyuan.utils.httputils.net.RequestCallBack;
import cn.ixladex.qixiyuan.viewmodel.UserInfoViewModel;

import com.orhanobut.hawk.Hawk;

import io.rong.imkit.feature.resend.ResendManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 账号设置: change the bound phone (sms code), cancel the account, log out.
 */
public class AccountSettingActivity extends TitleBaseActivity implements View.OnClickListener {
    private TextView tv_mobile;
    private EditText et_mobile;
    private EditText et_code;
    private Button bt_send_code;
    private CountDownTimer mTimer;
    private String userid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_setting);
        getTitleBar().setTitle("账号设置");
        // Read once here; every request from this screen sends this id.
        userid = Hawk.get("userid");
        tv_mobile = findViewById(R.id.tv_mobile);
        et_mobile = findViewById(R.id.et_mobile);
        et_code = findViewById(R.id.et_code);
        bt_send_code = findViewById(R.id.bt_send_code);
        bt_send_code.setOnClickListener(this);
        findViewById(R.id.bt_change_mobile).setOnClickListener(this);
        findViewById(R.id.bt_cancel_account).setOnClickListener(this);
        findViewById(R.id.bt_logout).setOnClickListener(this);
        showMobile();
    }

    private void showMobile() {
        String mobile = Hawk.get("mobile", "");
        // When no number is stored, the label shows 未绑定.
        tv_mobile.setText(TextUtils.isEmpty(mobile) ? "未绑定" : mobile);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_send_code:
                sendCode();
                break;
            case R.id.bt_change_mobile:
                changeMobile();
                break;
            case R.id.bt_cancel_account:
                // Cancellation only proceeds from the dialog's positive button; 取消 just closes the
                // dialog.
                new AlertDialog.Builder(this)
                        .setTitle("注销账号")
                        .setMessage("注销后账号信息将被清除且无法恢复，确定注销吗？")
                        .setPositiveButton("确定注销", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                cancelAccount();
                            }
                        })
                        .setNegativeButton("取消", null)
                        .create().show();
                break;
            case R.id.bt_logout:
                logout();
                break;
        }
    }

    private void sendCode() {
        String mobile = et_mobile.getText().toString().trim();
        // Only the length is checked, so any 11-character input passes, such as "13800000000".
        if (mobile.length() != 11) {
            showToast("请输入正确的手机号");
            return;
        }
        // Cancelling the previous countdown keeps two timers from driving the same button.
        if (mTimer != null) {
            mTimer.cancel();
        }
        // The returned timer is kept so a new send or onDestroy can cancel it; "changemobile" is
        // the purpose passed to LoginActivity.sendSmsCode.
        mTimer = LoginActivity.sendSmsCode(this, mobile, "changemobile", bt_send_code);
    }

    private void changeMobile() {
        String mobile = et_mobile.getText().toString().trim();
        String captcha = et_code.getText().toString().trim();
        if (mobile.length() != 11) {
            showToast("请输入正确的手机号");
            return;
        }
        if (TextUtils.isEmpty(captcha)) {
            showToast("请输入验证码");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("userid", userid);
        map.put("mobile", mobile);
        map.put("captcha", captcha);
        showLoadingDialog("");
        HttpUtils.postHttpMessage(MyUrl.USER_CHANGEMOBILE, map, EditInfoBean.class, new RequestCallBack<EditInfoBean>() {
            @Override
            public void requestSuccess(EditInfoBean bean) {
                dismissLoadingDialog();
                // Code 1 is success; any other code shows the server's message.
                if (bean.getCode() == 1) {
                    // The number is stored before showMobile so the label reads the new value.
                    Hawk.put("mobile", mobile);
                    showMobile();
                    et_mobile.setText("");
                    et_code.setText("");
                    showToast("手机号修改成功");
                } else {
                    showToast(bean.getMsg());
                }
            }

            @Override
            public void requestError(String msg, int code) {
                dismissLoadingDialog();
                showToast(msg);
            }
        });
    }

    private void cancelAccount() {
        Map<String, String> map = new HashMap<>();
        map.put("userid", userid);
        showLoadingDialog("");
        HttpUtils.postHttpMessage(MyUrl.USER_CANCELACCOUNT, map, EditInfoBean.class, new RequestCallBack<EditInfoBean>() {
            @Override
            public void requestSuccess(EditInfoBean bean) {
                dismissLoadingDialog();
                if (bean.getCode() == 1) {
                    showToast("账号已注销");
                    // Logout runs right after a successful cancellation, leaving this screen and
                    // clearing the log-in state.
                    logout();
                } else {
                    showToast(bean.getMsg());
                }
            }

            @Override
            public void requestError(String msg, int code) {
                dismissLoadingDialog();
                showToast(msg);
            }
        });
    }

    /**
     * Clears the log-in flags as MainMeFragment does, logs out of IM and goes to LoginActivity
     * on a fresh task.
     */
    private void logout() {
        // The IM kit's pending resend messages are dropped before the session ends.
        ResendManager.getInstance().removeAllResendMessage();
        // Each log-in flag in Hawk is set to 0 and seeId is removed.
        Hawk.put("isLogin", 0);
        Hawk.put("isRegister", 0);
        Hawk.put("isSetPhone", 0);
        Hawk.put("isSetGender", 0);
        Hawk.put("isSetAvatar", 0);
        Hawk.put("isSetIdcard", 0);
        Hawk.put("isSetCardPic", 0);
        Hawk.put("isCardVerify", 0);
        Hawk.delete("seeId");
        // The view-model side of logout is delegated to UserInfoViewModel.
        ViewModelProviders.of(this).get(UserInfoViewModel.class).logout();
        // The logout action is broadcast to any receiver registered for it.
        sendBroadcast(new Intent("com.rong.im.action.logout"));
        // NEW_TASK with CLEAR_TASK removes every existing screen, so back cannot return to them
        // after logout.
        startActivity(new Intent(this, LoginActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        finish();
    }

    @Override
    protected void onDestroy() {
        // The countdown is cancelled so it stops updating the button of a destroyed screen.
        super.onDestroy();
        if (mTimer != null) {
            mTimer.cancel();
        }
    }
}
