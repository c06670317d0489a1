/*
 * Collects a nickname and one gallery image, uploads the image, then saves both to the profile in
 * a second request. Tapping the avatar opens a single-choice picker whose result replaces mList
 * and is previewed; tapping OK checks that both values are present and starts the chain upload →
 * postProfile → LoginActivity.saveStep. Whichever callback ends that chain closes the dialog. On
 * success saveStep stores the new values in Hawk and hands control back to SplashActivity.
 */
package cn.ixladex.qixiyuan.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import cn.ixladex.qixiyuan.R;
import cn.ixladex.qixiyuan.bean.TuPianBean;
import cn.ixladex.qixiyuan.utils.GlideEngine;
import cn.ixladex.qixiyuan.utils.httputils.HttpUtils;
import cn.ixladex.qixiyuan.utils.httputils.net.RequestCallBack;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 完善资料：昵称 + 头像。头像从相册选一张（PictureSelector），先上传，再把地址和昵称存到资料，
 * 记下 isSetAvatar 并继续引导。
 */
public class EditSimpleInfoActivity extends TitleBaseActivity implements View.OnClickListener {

    private ImageView iv_avatar;
    private EditText et_nickname;
    /**
     * The picked image; empty until the selector returns one.
     */
    private List<LocalMedia> mList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_simple_info);
        getTitleBar().setTitle("完善资料");
        iv_avatar = findViewById(R.id.iv_avatar);
        et_nickname = findViewById(R.id.et_nickname);
        iv_avatar.setOnClickListener(this);
        findViewById(R.id.bt_ok).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_avatar:
                // SINGLE mode with a maximum of 1 means the result holds at most one item,
                // previewed through GlideEngine.
                PictureSelector.create(this)
                        .openGallery(SelectMimeType.ofImage())
                        .setImageEngine(new GlideEngine())
                        .setSelectionMode(SelectModeConfig.SINGLE)
                        .setMaxSelectNum(1)
                        .forResult(new OnResultCallbackListener<LocalMedia>() {
                            @Override
                            public void onResult(ArrayList<LocalMedia> result) {
                                // A null or empty result keeps the previous pick, so an earlier
                                // choice is not lost on an empty return.
                                if (result == null || result.isEmpty()) {
                                    return;
                                }
                                mList = result;
                                Glide.with(EditSimpleInfoActivity.this).load(result.get(0).getAvailablePath()).into(iv_avatar);
                            }

                            @Override
                            public void onCancel() {
                            }
                        });
                break;
            case R.id.bt_ok:
                String nickname = et_nickname.getText().toString().trim();
                // The avatar is checked before the nickname, so with both missing the user is
                // asked for the avatar first.
                if (mList.isEmpty()) {
                    showToast("请上传头像");
                    return;
                }
                if (TextUtils.isEmpty(nickname)) {
                    showToast("请输入昵称");
                    return;
                }
                upload(nickname);
                break;
        }
    }

    private void upload(final String nickname) {
        // The dialog stays open across the upload and the profile save.
        showLoadingDialog("正在上传");
        HttpUtils.upLoadPic("https://app-server.example/api/common/upload", mList, false, new RequestCallBack<TuPianBean>() {
            @Override
            public void requestSuccess(TuPianBean result) {
                // Code 1 continues with the uploaded URL and leaves the dialog open for saveStep
                // to close; only the failure paths here close it.
                if (result.getCode() == 1) {
                    postProfile(nickname, result.getData().getUrl());
                } else {
                    dismissLoadingDialog();
                    showToast(result.getMsg());
                }
            }

            @Override
            public void requestError(String errorMsg, int code) {
                dismissLoadingDialog();
                showToast(errorMsg);
            }
        });
    }

    private void postProfile(String nickname, String avatar) {
        Map<String, String> params = new HashMap<>();
        params.put("userid", Hawk.get("userid"));
        params.put("nickname", nickname);
        params.put("avatar", avatar);
        // The trailing values are key/value pairs in turn: nickName and avatar get the new values,
        // and isSetAvatar becomes 1 so the stored flag marks this step as done.
        LoginActivity.saveStep(this, "https://app-server.example/api/user/profile", params, "nickName", nickname, "avatar", avatar, "isSetAvatar", 1);
    }
}
