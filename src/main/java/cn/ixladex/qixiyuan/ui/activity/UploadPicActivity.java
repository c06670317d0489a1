/*
 * Lets a user whose registration is under review take an ID photo with the camera, upload it, and
 * attach the returned URL to their profile. On creation it reads the stored "cardverify" and
 * "cardurl" values from Hawk and sets the screen up for the pending ("0"), approved ("1") or
 * rejected ("2") state. Tapping the image opens the camera through PictureSelector, with a
 * Luban-based compression engine and a sandbox copy engine. The result is kept in mList and
 * iconPath. Tapping the button uploads mList; on a success code, postMessage sends the returned
 * URL with the user id and then locks the button and image. One loading dialog spans both
 * requests.
 */
package cn.ixladex.qixiyuan.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixladex.qixiyuan.R;
import cn.ixladex.qixiyuan.bean.EditInfoBean;
import cn.ixladex.qixiyuan.bean.TuPianBean;
import cn.ixladex.qixiyuan.utils.httputils.HttpUtils;
import cn.ixladex.qixiyuan.utils.httputils.net.RequestCallBack;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.engine.CompressEngine;
import com.luck.picture.lib.engine.SandboxFileEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnCallbackIndexListener;
import com.luck.picture.lib.interfaces.OnCallbackListener;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.luck.picture.lib.utils.DateUtils;
import com.luck.picture.lib.utils.SandboxTransformUtils;
import com.luck.picture.lib.utils.SdkVersionUtils;
import com.orhanobut.hawk.Hawk;

import io.rong.imkit.picture.config.PictureMimeType;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;
import top.zibin.luban.OnRenameListener;

public class UploadPicActivity extends TitleBaseActivity implements View.OnClickListener {

    private static final String TAG = "====UploadPicActivity";
    /**
     * Stays empty until a camera result arrives; the button handler treats an empty value as "no
     * photo taken yet".
     */
    private String iconPath = "";
    private ImageView ivPic;
    private Button bt_ok;
    private TextView tv_tip;
    /**
     * Replaced wholesale by each camera result; this is the list upLoadPic sends, not just
     * iconPath.
     */
    private List<LocalMedia> mList = new ArrayList<>();
    private TextView tv_status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_pic);
        getTitleBar().setTitle("注册审核中");
        // The left title button goes back to login and finishes this screen, so back navigation
        // does not return here.
        getTitleBar().setOnBtnLeftClickListener(view -> {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        });
        findViewById(R.id.bt_ok).setOnClickListener(this);
        bt_ok = findViewById(R.id.bt_ok);
        tv_tip = findViewById(R.id.tv_tip);
        tv_status = findViewById(R.id.tv_status);
        ivPic = findViewById(R.id.iv_pic);
        ivPic.setOnClickListener(this);
        bt_ok.setOnClickListener(this);

        String cardverify = Hawk.get("cardverify");
        String cardurl = Hawk.get("cardurl");
        // State "0" with a non-empty stored URL means a photo is already under review: it is shown
        // and both the button and the image are disabled so no second upload can start. With state
        // "0" and no URL, the layout stays as inflated so the user can take a photo.
        if (cardverify.equals("0")) {
            if (!cardurl.equals("")) {
                Glide.with(this).load("https://www.datingapp.example/" + cardurl).into(ivPic);
                bt_ok.setText("正在审核身份照片");
                bt_ok.setEnabled(false);
                ivPic.setClickable(false);
                tv_tip.setVisibility(View.VISIBLE);
                tv_status.setVisibility(View.GONE);
            }
        } else if (cardverify.equals("1")) {
            // When approved, only the tip text changes; the button and image keep their click
            // handlers.
            tv_tip.setText("审核通过，请返回登录");

        } else if (cardverify.equals("2")) {
            // When rejected, the status view is shown and the image stays clickable so a new photo
            // can be taken.
            showToast("审核未通过");
            tv_tip.setText("审核未通过");
            tv_status.setVisibility(View.VISIBLE);

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_ok:
                if (iconPath.equals("")) {
                    showToast("请上传照片");
                } else {
                    // The dialog stays open across the upload and the profile update; on the
                    // success path it is closed inside postMessage's callbacks.
                    showLoadingDialog("正在上传");
                    HttpUtils.upLoadPic("https://www.datingapp.example/api/common/upload", mList, false, new RequestCallBack<TuPianBean>() {
                        @Override
                        public void requestSuccess(TuPianBean result) {
                            // Code 1 means the upload succeeded; the returned URL is handed to
                            // postMessage to tie it to the profile.
                            if (result.getCode() == 1) {
                                postMessage(result.getData().getUrl());
                            } else {
                                dismissLoadingDialog();
                                showToast(result.getMsg());
                            }
                        }

                        @Override
                        public void requestError(String errorMsg, int errorType) {
                            dismissLoadingDialog();
                            showToast(errorMsg);
                        }
                    });
                }
                break;

            case R.id.iv_pic:
                // Opens the camera for images only; the compression and sandbox engines below run
                // on the capture before onResult is called.
                PictureSelector.create(this)
                        .openCamera(PictureMimeType.ofImage())
                        .setCompressEngine(new ImageCompressEngine())
                        .setSandboxFileEngine(new MeSandboxFileEngine())
                        .forResult(new OnResultCallbackListener<LocalMedia>() {
                            @Override
                            public void onResult(ArrayList<LocalMedia> result) {
                                // Only the first entry of the result is read here.
                                Log.e("hdc", "onResult: getRealPath=" + result.get(0).getRealPath());
                                Log.e("hdc", "onResult: getCutPath=" + result.get(0).getCutPath());
                                iconPath = result.get(0).getPath();
                                // The whole result list is kept because it is the upload payload.
                                mList = result;
                                Glide.with(UploadPicActivity.this).load(iconPath).into(ivPic);
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                break;

        }

    }


    /**
     * Turns each item's available path into a Uri, parsing content and http strings directly and
     * wrapping other paths in a file Uri. Luban then compresses the ones that pass the filter, and
     * each outcome is written back to the LocalMedia at the same index. The selector is notified
     * once the last index reports.
     */
    private static class ImageCompressEngine implements CompressEngine {
        @Override
        public void onStartCompress(Context context, ArrayList<LocalMedia> list, OnCallbackListener<ArrayList<LocalMedia>> call) {
            List<Uri> compress = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                LocalMedia media = list.get(i);
                String availablePath = media.getAvailablePath();
                Uri compressUri = com.luck.picture.lib.config.PictureMimeType.isContent(availablePath)
                        || com.luck.picture.lib.config.PictureMimeType.isHasHttp(availablePath)
                        ? Uri.parse(availablePath) : Uri.fromFile(new File(availablePath));
                compress.add(compressUri);
            }
            // With nothing to compress, the list goes straight back so the selector is not left
            // waiting.
            if (compress.size() == 0) {
                call.onCall(list);
                return;
            }
            // ignoreBy(1) sets Luban's size threshold to 1 KB, so almost every image is
            // compressed.
            Luban.with(context).load(compress).ignoreBy(1)
                    .filter(new CompressionPredicate() {
                        @Override
                        public boolean apply(String path) {
                            // Only image paths that are not http URLs are compressed; remote
                            // images pass through untouched.
                            return com.luck.picture.lib.config.PictureMimeType.isUrlHasImage(path)
                                    && !com.luck.picture.lib.config.PictureMimeType.isHasHttp(path);
                        }
                    }).setRenameListener(new OnRenameListener() {
                        @Override
                        public String rename(String filePath) {
                            // Keeps the source extension. For example, "/x/photo.png" yields the
                            // name from getCreateFileName("CMP_") plus ".png". A path with no dot
                            // gets ".jpg".
                            int indexOf = filePath.lastIndexOf(".");
                            String postfix = indexOf != -1 ? filePath.substring(indexOf) : ".jpg";
                            return DateUtils.getCreateFileName("CMP_") + postfix;
                        }
                    }).setCompressListener(new OnCompressListener() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSuccess(int i, File compressFile) {
                            // Index i matches the list because compress was built in list order,
                            // with one Uri per item.
                            LocalMedia media = list.get(i);
                            if (compressFile.exists() && !TextUtils.isEmpty(compressFile.getAbsolutePath())) {
                                media.setCompressed(true);
                                media.setCompressPath(compressFile.getAbsolutePath());
                                // On Android Q and later, the compressed file also becomes the
                                // sandbox path; on older versions the sandbox path is cleared.
                                media.setSandboxPath(SdkVersionUtils.isQ() ? media.getCompressPath() : null);
                            }
                            // Completion is signalled when the item at the last index reports,
                            // whether it succeeded here or failed in onError.
                            if (i == list.size() - 1) {
                                call.onCall(list);
                            }
                        }

                        @Override
                        public void onError(int i, Throwable e) {
                            // An index of -1 belongs to no list item, so nothing is reset and no
                            // callback is made.
                            if (i != -1) {
                                LocalMedia media = list.get(i);
                                media.setCompressed(false);
                                media.setCompressPath(null);
                                media.setSandboxPath(null);
                                if (i == list.size() - 1) {
                                    call.onCall(list);
                                }
                            }
                        }
                    }).launch();
        }
    }

    /**
     * Copies picked media into the app sandbox and records the copies on the LocalMedia before
     * handing it back by index.
     */
    private static class MeSandboxFileEngine implements SandboxFileEngine {

        @Override
        public void onStartSandboxFileTransform(Context context, boolean isOriginalUrl, int index, LocalMedia media, OnCallbackIndexListener<LocalMedia> call) {
            // Only content Uris are copied into the sandbox
            if (com.luck.picture.lib.config.PictureMimeType.isContent(media.getAvailablePath())) {
                media.setSandboxPath(SandboxTransformUtils.copyPathToSandbox(context, media.getPath(), media.getMimeType()));
            }
            // When the original file is requested, a second copy is made whatever the Uri type.
            // The original flag is set only if that copy returned a non-empty path.
            if (isOriginalUrl) {
                String sandboxOriginalPath = SandboxTransformUtils.copyPathToSandbox(context, media.getPath(), media.getMimeType());
                media.setOriginalPath(sandboxOriginalPath);
                media.setOriginal(!TextUtils.isEmpty(sandboxOriginalPath));
            }
            // The index is passed back so the selector can match this result to its item.
            call.onCall(media, index);
        }
    }


    /**
     * Sends the user id and uploaded URL to the profile endpoint. On code 1 it stores isSetCardPic
     * = 1 and puts the screen into the same locked "under review" state that onCreate uses for
     * cardverify "0".
     */
    private void postMessage(String url) {
        Map<String, String> params = new HashMap<>();
        params.put("userid", (String) Hawk.get("userid"));
        params.put("cardurl", url);
        HttpUtils.postHttpMessage("https://www.datingapp.example/api/user/profile", params, EditInfoBean.class, new RequestCallBack<EditInfoBean>() {
            @Override
            public void requestSuccess(EditInfoBean bean) {
                // Dismissed before branching, so the dialog opened in onClick closes on every
                // response.
                dismissLoadingDialog();
                if (bean.getCode() == 1) {
                    Hawk.put("isSetCardPic", 1);
                    showToast("上传成功，请等待审核");
                    bt_ok.setText("正在审核身份照片");
                    tv_tip.setVisibility(View.VISIBLE);
                    tv_status.setVisibility(View.GONE);
                    bt_ok.setEnabled(false);
                    ivPic.setClickable(false);
                } else {
                    showToast(bean.getMsg());
                }
            }

            @Override
            public void requestError(String errorMsg, int errorType) {
                // A network failure leaves the screen unlocked, so the upload can be retried with
                // the same mList.
                dismissLoadingDialog();
                showToast(errorMsg);
            }
        });
    }


}
