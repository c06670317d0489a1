/*
 * Builds one radio button per report reason from resources, then posts the chosen reason, an
 * optional description, the reporter's id and the reported user's id. A reason is required. The
 * screen closes only when the server returns code 1, and the loading dialog is closed in both
 * callbacks.
 */
package cn.ixladex.qixiyuan.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.ixladex.qixiyuan.MyUrl;
import cn.ixladex.qixiyuan.R;
import cn.ixladex.qixiyuan.bean.EditInfoBean;
import cn.ixladex.qixiyuan.utils.httputils.HttpUtils;
import cn.ixladex.qixiyuan.utils.httputils.net.RequestCallBack;

import com.orhanobut.hawk.Hawk;

import java.util.HashMap;
import java.util.Map;

/**
 * 举报: a reason picked from a few and a description about user "target_id".
 */
public class JuBaoActivity extends TitleBaseActivity {
    private RadioGroup rg_reason;
    private EditText et_content;
    private String targetId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ju_bao);
        getTitleBar().setTitle("举报");
        targetId = getIntent().getStringExtra("target_id");
        rg_reason = findViewById(R.id.rg_reason);
        et_content = findViewById(R.id.et_content);
        // The buttons are created in code, so each one gets a generated id; RadioGroup tracks and
        // reports the checked button by that id.
        for (String reason : getResources().getStringArray(R.array.jubao_reasons)) {
            RadioButton button = new RadioButton(this);
            button.setId(View.generateViewId());
            button.setText(reason);
            rg_reason.addView(button);
        }
        findViewById(R.id.bt_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        // With nothing checked, getCheckedRadioButtonId returns -1; no child has that id, so the
        // lookup yields null and the submit stops.
        RadioButton reason = rg_reason.findViewById(rg_reason.getCheckedRadioButtonId());
        if (reason == null) {
            showToast("请选择举报原因");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("userid", Hawk.get("userid"));
        map.put("target_userid", targetId);
        // The button's label is sent, so the reason value is the resource string itself.
        map.put("reason", reason.getText().toString());
        // The description is optional and may be sent empty.
        map.put("content", et_content.getText().toString().trim());
        showLoadingDialog("");
        HttpUtils.postHttpMessage(MyUrl.USERTIPOFF_ADD, map, EditInfoBean.class, new RequestCallBack<EditInfoBean>() {
            @Override
            public void requestSuccess(EditInfoBean bean) {
                dismissLoadingDialog();
                if (bean.getCode() == 1) {
                    showToast("举报成功，我们会尽快处理");
                    finish();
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
}
