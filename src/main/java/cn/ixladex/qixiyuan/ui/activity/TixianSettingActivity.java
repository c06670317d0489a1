/*
 * Collects a real name, ID card number and Alipay account, checks that none is blank, and posts
 * them with the stored user id to the server. The button click handler runs the checks and then
 * calls saveData. saveData's callback decides the outcome: on success it caches the three values
 * in Hawk and closes the screen, otherwise it only shows the server message. The fields are bound
 * in onCreate before the listener can fire.
 */
package cn.ixladex.qixiyuan.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.ixladex.qixiyuan.R;
import cn.ixladex.qixiyuan.bean.EditInfoBean;
import cn.ixladex.qixiyuan.utils.ToastUtils;
import cn.ixladex.qixiyuan.utils.httputils.HttpUtils;
import cn.ixladex.qixiyuan.utils.httputils.net.RequestCallBack;

import com.orhanobut.hawk.Hawk;

import io.rong.imkit.activity.RongBaseActivity;
import cn.ixladex.qixiyuan.utils.StatusBarUtil;

import java.util.HashMap;
import java.util.Map;

public class TixianSettingActivity extends RongBaseActivity {

    /**
     * Bound once in onCreate and read in three places: by the checks, by the request builder, and
     * again by the success callback.
     */
    private EditText et_real_name,et_card_id,et_alipay_id;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tx_setting);
        initStatusBar();
        mTitleBar.setTitle("提现设置");

        mTitleBar.getRightView().setVisibility(View.GONE);

        Button bt_ok = (Button) findViewById(R.id.bt_ok);

        et_real_name = (EditText) findViewById(R.id.et_real_name);
        et_card_id = (EditText) findViewById(R.id.et_card_id);
        et_alipay_id = (EditText) findViewById(R.id.et_alipay_id);


        // The checks run in screen order and stop at the first blank field, so one tap shows at
        // most one toast. Trimming first means input of only spaces counts as blank.
        bt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(et_real_name.getText().toString().trim())) {
                    Toast.makeText(TixianSettingActivity.this,"请填写真实姓名",Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(et_card_id.getText().toString().trim())) {
                    Toast.makeText(TixianSettingActivity.this,"请填写身份证号",Toast.LENGTH_SHORT).show();
                    return;
                }

                if (TextUtils.isEmpty(et_alipay_id.getText().toString().trim())) {
                    Toast.makeText(TixianSettingActivity.this,"请填写支付宝账号",Toast.LENGTH_SHORT).show();
                    return;
                }

                // Reached only when all three trimmed values are non-empty.
                saveData();
            }
        });


    }

    private void saveData() {
        Map<String,String> params = new HashMap<>();

        // The user id is whatever was earlier stored in Hawk under "userid"; this screen reads
        // that key but never writes it.
        params.put("userid", Hawk.get("userid"));
        params.put("realname", et_real_name.getText().toString().trim());
        params.put("aliaccount", et_alipay_id.getText().toString().trim());
        params.put("idcard", et_card_id.getText().toString().trim());

        HttpUtils.postHttpMessage("https://www.app-server.example/api/user/profile",
                                params, EditInfoBean.class, new RequestCallBack<EditInfoBean>() {
                                @Override
                                public void requestSuccess(EditInfoBean bean) {
                                    // Only code 1 counts as success. Any other code shows the
                                    // server's message and leaves the screen open with the entered
                                    // values, so the user can edit them and tap again.
                                    if (bean.getCode() == 1) {
                                        // The cached values are the ones sent and saved.
                                        Hawk.put("realname",params.get("realname"));
                                        Hawk.put("aliaccount",params.get("aliaccount"));
                                        Hawk.put("idcard",params.get("idcard"));
                                        ToastUtils.showToast(bean.getMsg());
                                        // Runs only after all three cache writes have been made.
                                        finish();
                                    } else {
                                        ToastUtils.showToast(bean.getMsg());
                                    }
                                }

                                @Override
                                public void requestError(String msg, int type) {
                                    // Transport or parsing failures arrive here; the type argument
                                    // is ignored and only the message is shown.
                                    ToastUtils.showToast(msg);
                                }
                        });
    }


    /**
     * 初始化状态栏
     */
    private void initStatusBar() {
        StatusBarUtil.setRootViewFitsSystemWindows(this, false);
        StatusBarUtil.setTranslucentStatus(this);
        // The status bar is made translucent and the root view does not fit system windows, so the
        // layout draws beneath it. If the dark-theme call returns false, the bar colour is set to
        // 0, a fully transparent colour int.
        if (!StatusBarUtil.setStatusBarDarkTheme(this, false)) {
            StatusBarUtil.setStatusBarColor(this, 0);
        }
    }
}
