/*
 * Lets the user choose up to nine gallery images, previews them in a three-column grid and adds
 * them to their album. The pick button opens the picture selector with the current picks
 * preselected and replaces mList with what comes back. The upload button sends mList in one upload
 * request and, on success, passes the returned path string to addAlbum. The loading dialog stays
 * up across both requests and is dismissed wherever that chain ends; a successful album add
 * returns RESULT_OK and closes the screen.
 */
package cn.ixladex.qixiyuan.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.ixladex.qixiyuan.MyUrl;
import cn.ixladex.qixiyuan.R;
import cn.ixladex.qixiyuan.bean.EditInfoBean;
import cn.ixladex.qixiyuan.bean.TuPianBean;
import cn.ixladex.qixiyuan.utils.GlideEngine;
import cn.ixladex.qixiyuan.utils.httputils.HttpUtils;
import cn.ixladex.qixiyuan.utils.httputils.net.RequestCallBack;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.engine.UriToFileTransformEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.luck.picture.lib.utils.SandboxTransformUtils;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 上传照片: pick pictures from the gallery, upload them and add them to the user's album.
 */
public class UpLoadMyPicActivity extends TitleBaseActivity implements View.OnClickListener {
    /**
     * The selector's cap on how many pictures can be chosen at once.
     */
    private static final int MAX_PIC = 9;
    /**
     * The current picks. This list is reassigned to each selector result and handed to the
     * adapter, so the grid shows what upload will send.
     */
    private ArrayList<LocalMedia> mList = new ArrayList<>();
    private PicAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_my_pic);
        getTitleBar().setTitle("上传照片");
        RecyclerView rvPic = findViewById(R.id.rv_pic);
        rvPic.setLayoutManager(new GridLayoutManager(this, 3));
        mAdapter = new PicAdapter(R.layout.item_pic, mList);
        rvPic.setAdapter(mAdapter);
        findViewById(R.id.bt_pick).setOnClickListener(this);
        findViewById(R.id.bt_upload).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_pick:
                PictureSelector.create(this)
                        .openGallery(SelectMimeType.ofImage())
                        .setImageEngine(new GlideEngine())
                        .setSandboxFileEngine(new MeSandboxFileEngine())
                        .setMaxSelectNum(MAX_PIC)
                        .setSelectedData(mList)
                        .forResult(new OnResultCallbackListener<LocalMedia>() {
                            @Override
                            public void onResult(ArrayList<LocalMedia> result) {
                                // The result replaces the selection outright; pictures the user
                                // deselected drop out.
                                mList = result;
                                mAdapter.setNewData(mList);
                            }

                            // Cancelling leaves the previous selection unchanged.
                            @Override
                            public void onCancel() {

                            }
                        });
                break;
            case R.id.bt_upload:
                // With nothing picked, no request is made.
                if (mList.isEmpty()) {
                    showToast("请选择照片");
                    return;
                }
                showLoadingDialog("正在上传");
                HttpUtils.upLoadPic(MyUrl.UPLOAD, mList, false, new RequestCallBack<TuPianBean>() {
                    @Override
                    public void requestSuccess(TuPianBean result) {
                        // On success the dialog stays open because addAlbum still has to run, and
                        // it dismisses the dialog.
                        if (result.getCode() == 1) {
                            addAlbum(result.getData().getUrl());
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
                break;
        }
    }

    /**
     * url: the uploaded pictures' relative paths, comma-separated.
     */
    private void addAlbum(String url) {
        Map<String, String> map = new HashMap<>();
        map.put("userid", Hawk.get("userid"));
        map.put("image", url);
        HttpUtils.postHttpMessage(MyUrl.ALBUM_ADDALBUM, map, EditInfoBean.class, new RequestCallBack<EditInfoBean>() {
            @Override
            public void requestSuccess(EditInfoBean bean) {
                dismissLoadingDialog();
                if (bean.getCode() == 1) {
                    showToast("上传成功");
                    // RESULT_OK tells the calling screen that the album changed.
                    setResult(RESULT_OK);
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

    private static class PicAdapter extends BaseQuickAdapter<LocalMedia, BaseViewHolder> {
        PicAdapter(int layoutResId, ArrayList<LocalMedia> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, LocalMedia item) {
            // The preview loads whichever path LocalMedia reports as available for the item.
            Glide.with(mContext).load(item.getAvailablePath()).into((ImageView) helper.getView(R.id.iv_pic));
        }
    }

    /**
     * Copies content:// pictures into the app's sandbox so the upload gets a file path.
     */
    private static class MeSandboxFileEngine implements UriToFileTransformEngine {
        @Override
        public void onUriToFileAsyncTransform(Context context, String srcPath, String mineType, OnKeyValueResultCallbackListener call) {
            if (call != null) {
                // The source path is the key and the sandbox copy's path is the value; when no
                // callback is supplied, nothing is copied.
                call.onCallback(srcPath, SandboxTransformUtils.copyPathToSandbox(context, srcPath, mineType));
            }
        }
    }
}
