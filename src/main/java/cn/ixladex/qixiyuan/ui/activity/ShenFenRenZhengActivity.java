/*
 * Runs real-name verification as a chain of requests. The entered ID number and name are first
 * saved to the profile. The server then returns a certify id and URL, which launch the Alipay
 * verify SDK, and the certify id is queried afterwards for the final result. certifyId is the
 * state shared across these steps: it is set when the server returns it and read by the SDK
 * callback and checkResult(). A passed check stores isSetIdcard in Hawk and moves to the
 * account-settings screen for gender "1", or to the photo-upload screen otherwise.
 */
package cn.ixladex.qixiyuan.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.ixladex.qixiyuan.R;
import cn.ixladex.qixiyuan.bean.AliFaceBean;
import cn.ixladex.qixiyuan.bean.EditInfoBean;
import cn.ixladex.qixiyuan.utils.httputils.HttpUtils;
import cn.ixladex.qixiyuan.utils.httputils.net.RequestCallBack;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.android.verify.sdk.ServiceFactory;
import com.alipay.mobile.android.verify.sdk.interfaces.ICallback;
import com.orhanobut.hawk.Hawk;

import java.util.HashMap;
import java.util.Map;

public class ShenFenRenZhengActivity extends TitleBaseActivity {


    private EditText et_real_name, et_card_num;
    private String certifyId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sfrz);
        getTitleBar().setTitle("实名认证");
        // Back always finishes this screen; for any gender other than "1" it also reopens
        // LoginActivity.
        getTitleBar().setOnBtnLeftClickListener(v -> {
            finish();
            if (!Hawk.get("gender").equals("1")) {
                startActivity(new Intent(this, LoginActivity.class));
            }
        });
        initView();
        if (!TextUtils.isEmpty(certifyId)) {
            checkResult(certifyId);
        }
    }

    private void initView() {
        et_real_name = (EditText) findViewById(R.id.et_real_name);
        et_card_num = (EditText) findViewById(R.id.et_card_num);
        Button bt_ok = (Button) findViewById(R.id.bt_ok);

        bt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ID number is checked before the name, so with both empty only the ID-number
                // toast appears; trimmed input means whitespace-only counts as empty.
                if (TextUtils.isEmpty(et_card_num.getText().toString().trim())) {
                    showToast("请填写身份证号");
                    return;
                }
                if (TextUtils.isEmpty(et_real_name.getText().toString().trim())) {
                    showToast("请填写真实姓名");
                    return;
                }
                // The loading dialog stays up across postMessage() and startVertify(); each
                // failure branch and the SDK response dismiss it.
                showLoadingDialog("正在请求");
                postMessage();
            }
        });

    }


    /**
     * bizCode goes both to the server request and into the SDK init JSON, so both see the same
     * value; the name and ID number are read from the fields again here rather than reused from
     * postMessage().
     */
    private void startVertify(final String bizCode) {
        Map<String, String> map = new HashMap();
        map.put("biz_code", bizCode);
        map.put("cert_name", et_real_name.getText().toString().trim());
        map.put("cert_no", et_card_num.getText().toString().trim());
        HttpUtils.postHttpMessage("https://www.dating.example/api/alipayauthen/Usercertify", map, AliFaceBean.class, new RequestCallBack<AliFaceBean>() {
            @Override
            public void requestSuccess(final AliFaceBean bean) {
                if (bean.getCode() == 1) {
                    // Kept in the field so the SDK callback can pass it to checkResult();
                    // postCertifyId() also saves it to the profile without waiting for or checking
                    // its result.
                    certifyId = bean.getData().getCertify_id();
                    postCertifyId(certifyId);
                    // The SDK receives the server-issued url and certifyId together with the same
                    // bizCode sent above.
                    JSONObject alipayInit = new JSONObject();
                    alipayInit.put("url", bean.getData().getUrl());
                    alipayInit.put("certifyId", bean.getData().getCertify_id());
                    alipayInit.put("bizCode", bizCode);
                    ServiceFactory serviceFactory = ServiceFactory.build();

                    serviceFactory.startService(ShenFenRenZhengActivity.this, alipayInit, new ICallback() {
                        @Override
                        public void onResponse(Map<String, String> map) {
                            // Each status is compared as literal.equals(value), so a missing
                            // resultStatus (null) falls through to the generic failure toast
                            // instead of throwing.
                            String resultStatus = map.get("resultStatus");
                            dismissLoadingDialog();
                            if ("9001".equals(resultStatus)) {
                                showToast("验证中断，请重新验证");
                            } else if ("9000".equals(resultStatus)) {
                                //认证成功，验签
                                checkResult(certifyId);
                            } else if ("6002".equals(resultStatus)) {
                                showToast("网络异常，请重新验证");
                            } else if ("6001".equals(resultStatus)) {
                                showToast("取消验证");
                            } else if ("4000".equals(resultStatus)) {
                                showToast("系统异常，请重新验证");
                            } else {
                                showToast("验证失败");
                            }
                        }
                    });
                } else {
                    dismissLoadingDialog();
                    showToast(bean.getMsg());
                }
            }

            @Override
            public void requestError(String message, int errorCode) {
                dismissLoadingDialog();
                showToast(message);
            }
        });
    }

    /**
     * The parameter shadows the field. A code of 1 marks the ID as set, navigates by gender and
     * finishes; any other code only toasts, leaving the form open so the user can retry.
     */
    private void checkResult(final String certifyId) {
        Map<String, String> map = new HashMap();
        map.put("certify_id", certifyId);
        HttpUtils.postHttpMessage("https://www.dating.example/api/Alipayauthen/FaceCertifyQuery", map, AliFaceBean.class, new RequestCallBack<AliFaceBean>() {
            @Override
            public void requestSuccess(AliFaceBean bean) {
                if (bean.getCode() == 1) {
                    showToast("人脸认证成功");
                    Hawk.put("isSetIdcard", 1);
                    if (Hawk.get("gender").equals("1")) {
                        startActivity(new Intent(ShenFenRenZhengActivity.this, AccountSettingActivity.class));
                    } else {
                        startActivity(new Intent(ShenFenRenZhengActivity.this, UploadPicActivity.class));
                    }
                    finish();
                } else {
                    showToast("人脸认证失败");
                }
            }

            @Override
            public void requestError(String message, int errorCode) {
                showToast(message);
            }
        });
    }

    /**
     * Saves idcard and realname to the profile first; verification starts only when that save
     * returns code 1.
     */
    private void postMessage() {
        Map<String, String> map = new HashMap<>();
        map.put("userid", Hawk.get("userid"));
        map.put("idcard", et_card_num.getText().toString().trim());
        map.put("realname", et_real_name.getText().toString().trim());
        HttpUtils.postHttpMessage("https://www.dating.example/api/user/profile", map, EditInfoBean.class, new RequestCallBack<EditInfoBean>() {
            @Override
            public void requestSuccess(EditInfoBean bean) {
                if (bean.getCode() == 1) {
                    startVertify("FUTURE_TECH_BIZ_FACE_SDK");
                } else {
                    dismissLoadingDialog();
                    showToast(bean.getMsg());
                }
            }

            @Override
            public void requestError(String message, int errorCode) {
                dismissLoadingDialog();
                showToast(message);
            }
        });
    }

    /**
     * Fire-and-forget profile update: both callbacks are empty, so a failure here does not stop
     * the SDK flow or show anything.
     */
    private void postCertifyId(String certifyId) {
        Map<String, String> map = new HashMap<>();
        map.put("userid", Hawk.get("userid"));
        map.put("aliCertifyId", certifyId);
        HttpUtils.postHttpMessage("https://www.dating.example/api/user/profile", map, EditInfoBean.class, new RequestCallBack<EditInfoBean>() {
            @Override
            public void requestSuccess(EditInfoBean bean) {
            }

            @Override
            public void requestError(String message, int errorCode) {
            }
        });
    }


}
