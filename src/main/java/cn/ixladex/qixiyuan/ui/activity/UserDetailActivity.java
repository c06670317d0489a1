/*
 * Shows one user's profile and lets the viewer act on it. The screen fetches the profile over HTTP
 * and fills in labels, badges, a photo grid, a moments grid and a key/value info list. It then
 * offers chat, voice and video calls, a like toggle, a paid "heart", reporting and blacklisting.
 * onCreate reads the target id from the intent, looks up the views, sets up the view models and
 * records a visit when the profile is not the signed-in user's own; onResume then reloads the
 * whole profile each time the screen comes back, so edits made on other screens appear. The
 * signed-in user's id, gender and video tier come from Hawk storage, and the coin balance comes
 * from the shared CoinAndScore holder, which is checked before paid actions start.
 */
package cn.ixladex.qixiyuan.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.ixladex.qixiyuan.R;
import cn.ixladex.qixiyuan.bean.EditInfoBean;
import cn.ixladex.qixiyuan.bean.MyInfoBean;
import cn.ixladex.qixiyuan.bean.TuPianBean;
import cn.ixladex.qixiyuan.db.DBManager;
import cn.ixladex.qixiyuan.db.dao.FriendDao;
import cn.ixladex.qixiyuan.db.model.BlackListEntity;
import cn.ixladex.qixiyuan.db.model.GroupEntity;
import cn.ixladex.qixiyuan.db.model.GroupMemberInfoDes;
import cn.ixladex.qixiyuan.db.model.UserInfo;
import cn.ixladex.qixiyuan.im.IMManager;
import cn.ixladex.qixiyuan.model.Resource;
import cn.ixladex.qixiyuan.model.Status;
import cn.ixladex.qixiyuan.model.UserDetailsInfoBean;
import cn.ixladex.qixiyuan.ui.BaseActivity;
import cn.ixladex.qixiyuan.ui.adapter.InfoPicAdapter;
import cn.ixladex.qixiyuan.ui.adapter.UserDetailInfoAdapter;
import cn.ixladex.qixiyuan.ui.adapter.viewholders.InfoDongtaiAdapter;
import cn.ixladex.qixiyuan.ui.dialog.CommonDialog;
import cn.ixladex.qixiyuan.ui.dialog.SimpleInputDialog;
import cn.ixladex.qixiyuan.ui.view.DivergeView;
import cn.ixladex.qixiyuan.utils.ImageLoaderUtils;
import cn.ixladex.qixiyuan.utils.StatusBarUtil;
import cn.ixladex.qixiyuan.utils.ToastUtils;
import cn.ixladex.qixiyuan.utils.httputils.HttpUtils;
import cn.ixladex.qixiyuan.utils.httputils.net.RequestCallBack;
import cn.ixladex.qixiyuan.utils.log.SLog;
import cn.ixladex.qixiyuan.viewmodel.UserDetailViewModel;
import cn.ixladex.qixiyuan.viewmodel.UserInfoViewModel;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.lib.camerax.CameraImageEngine;
import com.luck.lib.camerax.SimpleCameraX;
import com.luck.picture.lib.app.PictureAppMaster;
import com.luck.picture.lib.basic.PictureSelectionModel;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.engine.SandboxFileEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.entity.MediaExtraInfo;
import com.luck.picture.lib.interfaces.OnCallbackIndexListener;
import com.luck.picture.lib.interfaces.OnCameraInterceptListener;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.luck.picture.lib.utils.MediaUtils;
import com.luck.picture.lib.utils.SandboxTransformUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.orhanobut.hawk.Hawk;

import io.rong.callkit.RongCallAction;
import io.rong.calllib.RongCallClient;
import io.rong.calllib.RongCallCommon;
import io.rong.calllib.RongCallSession;
import io.rong.imkit.RongIM;
import io.rong.imkit.bean.CoinAndScore;
import io.rong.imkit.bean.SendGiftBean;
import io.rong.imkit.bean.SweetBean;
import io.rong.imkit.utils.PayDialogUtil;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Screen controller for one profile. It implements View.OnClickListener so the chat, voice, video
 * and like buttons registered in initView all go through the single onClick switch, while other
 * controls use their own inline listeners.
 */
public class UserDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Tag passed to both SLog and android Log calls in this class.
     */
    private final String TAG = "UserDetailActivity";
    private ImageView userPortraitIv;
    private TextView userDisplayNameTv;
    private TextView bian_ji;
    private TextView tv_add;
    private ImageView iv_add;
    private ImageView bt_like;
    private ImageView tv_more;
    private TextView tv_pic;
    private TextView tv_domgtai;
    private TextView tv_age;
    private TextView tv_gender;
    private TextView tv_city;
    private TextView tv_note;
    private RelativeLayout rl_xd;
    private RelativeLayout iv_back;
    private LinearLayout ll_rz;
    private LinearLayout ll_gf;
    private LinearLayout ll_gc;
    private LinearLayout ll_yh;
    private LinearLayout chatGroupLl;
    private LinearLayout llLike;
    private UserDetailViewModel userDetailViewModel;
    private UserInfo myUserInfo;
    /**
     * Decides in onClick whether the blacklist entry adds the user (false) or removes them (true)
     * through the view model; it starts out false.
     */
    private boolean isInBlackList = false;
    /**
     * While true, the add-to-blacklist observer shows no toast; the delete-friend observer sets it
     * back to false when deletion fails.
     */
    private boolean isInDeleteAction = false;
    private TextView grouNickNameTv;
    private String userId;
    private String groupId;
    private String fromGroupName;
    private String groupNickName;
    private LinearLayout friendMenuLl;
    private RecyclerView rv_dongtai,rv_pic;
    private String nickName = "";
    /**
     * Six praise particle bitmaps loaded in onCreate. Provider hands them out by index, and
     * onDestroy clears and nulls the list, after which Provider returns null.
     */
    private ArrayList<Bitmap> mList;
    /**
     * Video price tier read by getVideoCoin; initData sets it either from local storage or from
     * the fetched profile, depending on the stored gender.
     */
    private int videoLevel;
    /**
     * Photo paths for the album grid, cleared and refilled on each successful profile load.
     */
    private List<String> mListPic = new ArrayList<>();
    /**
     * Rows for the vertical info list; initData clears it and rebuilds it, with the ID row first,
     * before passing it to the adapter.
     */
    private List<UserDetailsInfoBean> mListInfo = new ArrayList<>();
    /**
     * Moments shown in the second grid; initData replaces this reference with the list from the
     * response and does not copy it into the existing one.
     */
    private List<MyInfoBean.DataBean.MomentsBean> mListDongtai = new ArrayList<>();
    private InfoPicAdapter mPicAdapter;
    private InfoDongtaiAdapter mDongtaiAdapter;
    /**
     * Upload progress popup. analyticalSelectResults creates it, and the callback that ends the
     * upload chain dismisses it: either the upload failure or either result of postMessage.
     */
    private LoadingPopupView pop;
    private int mIndex = 0;
    private RecyclerView fl_info;
    /**
     * Like state from the server, where 0 means not liked. likeUser chooses the add or delete
     * endpoint from it and flips it only after the server succeeds.
     */
    private int like;
    private UserDetailInfoAdapter mInfoAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile_activity_user_detail_three);
        initStatusBar();
        Intent intent = getIntent();
        // Without an intent or a target id there is nothing to load, so the screen closes; the
        // return stops the rest of setup from running with a null id.
        if (intent == null) {
            SLog.e(TAG, "intent is null, finish UserDetailActivity");
            finish();
            return;
        }

        userId = intent.getStringExtra("target_id");
        if (userId == null) {
            SLog.e(TAG, "targetId is null, finishUserDetailActivity");
            finish();
            return;
        }
        SLog.e(TAG,"targetId="+userId);
        // Both extras are optional. A non-empty groupId turns on the group-member observers in
        // initViewModel, and fromGroupName changes the default friend-invite text in
        // showAddFriendDialog.
        groupId = intent.getStringExtra("group_id");
        fromGroupName = intent.getStringExtra("group_name");
        // initView has to run before initViewModel and before the first initData in onResume,
        // because their callbacks write into the views it looks up.
        initView();
        initViewModel();
        //浏览功能
        if (!userId.equals(Hawk.get("userid"))) {
            addSee();
        }
        // Particle bitmaps kept at indices 0 to 5 in the order added; Provider.getBitmap uses the
        // level it is given as an index into this list, so any level outside 0–5 throws.
        mList = new ArrayList<>();
        // This cast works only if each praise resource is a bitmap drawable; a vector or other
        // drawable type would throw ClassCastException here during onCreate.
        Bitmap particle = ((BitmapDrawable) ResourcesCompat.getDrawable(getResources(), R.drawable.ic_praise_sm1, null)).getBitmap();
        mList.add(particle);
        Bitmap particle2 = ((BitmapDrawable) ResourcesCompat.getDrawable(getResources(), R.drawable.ic_praise_sm2, null)).getBitmap();
        mList.add(particle2);
        Bitmap particle3 = ((BitmapDrawable) ResourcesCompat.getDrawable(getResources(), R.drawable.ic_praise_sm3, null)).getBitmap();
        mList.add(particle3);
        Bitmap particle4 = ((BitmapDrawable) ResourcesCompat.getDrawable(getResources(), R.drawable.ic_praise_sm4, null)).getBitmap();
        mList.add(particle4);
        Bitmap particle5 = ((BitmapDrawable) ResourcesCompat.getDrawable(getResources(), R.drawable.ic_praise_sm5, null)).getBitmap();
        mList.add(particle5);
        Bitmap particle6 = ((BitmapDrawable) ResourcesCompat.getDrawable(getResources(), R.drawable.ic_praise_sm6, null)).getBitmap();
        mList.add(particle6);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The profile loads here and not in onCreate, so returning from the editor, upload or
        // album screens shows fresh data.
        initData();
    }

    private void initStatusBar() {
        // Lays content under a translucent status bar and asks for dark status icons. When the
        // device cannot switch icon colour, the bar colour is set to 0, which is fully transparent
        // in ARGB.
        StatusBarUtil.setRootViewFitsSystemWindows(this, false);
        StatusBarUtil.setTranslucentStatus(this);
        if (!StatusBarUtil.setStatusBarDarkTheme(this, true)) {
            //如果不支持设置深色风格, 则修改状态栏颜色
            StatusBarUtil.setStatusBarColor(this, 0);
        }
    }

    private void initData() {
        // Sends both the viewed user's id and the signed-in user's id, so the response can include
        // viewer-specific fields such as like and remarks.
        Map<String, String> map = new HashMap<>();
        map.put("userid", userId);
        map.put("my_userid", (String) Hawk.get("userid"));
        HttpUtils.postHttpMessage("https://www.sample-dating.example/api/user/getUserInfo", map, MyInfoBean.class, new RequestCallBack<MyInfoBean>() {
            @Override
            public void requestSuccess(MyInfoBean bean) {
                // The loading dialog is dismissed on both success and error, before the response
                // code is looked at.
                dismissLoadingDialog();
                // Code 1 means success. Any other code shows the server's message and leaves the
                // current views and lists as they are.
                if (bean.getCode() == 1) {
                    // Clearing first stops repeated onResume reloads from stacking duplicate
                    // photos and info rows.
                    mListPic.clear();
                    mListDongtai.clear();
                    mListInfo.clear();
                    nickName = bean.getData().getNickname();
                    // The avatar comes back as a relative path and is joined to the server base
                    // before it is loaded.
                    ImageLoaderUtils.displayUserPortraitImage("https://www.sample-dating.example/" + bean.getData().getAvatar(), userPortraitIv);
                    // Appending "" makes the age a String, so setText shows it as text and does
                    // not look it up as a resource.
                    tv_age.setText(bean.getData().getAge() + "");
                    tv_note.setText(bean.getData().getBio());
                    tv_city.setText(bean.getData().getCity());
                    // Gender 1 shows 男, 0 shows 女, and any other value shows 未知.
                    tv_gender.setText(bean.getData().getGender() == 1 ? "男" : bean.getData().getGender() == 0 ? "女" : "未知");
                    mListDongtai = bean.getData().getMoments();
                    like = bean.getData().getLike();
                    // With an empty remark only the nickname is shown. Otherwise the remark comes
                    // first and the nickname follows in parentheses on a second line, for example
                    // "Amy\n(昵称：amy88)".
                    if (bean.getData().getRemarks().equals("")) {
                        userDisplayNameTv.setText(nickName);
                    } else {
                        userDisplayNameTv.setText(bean.getData().getRemarks()+"\n(昵称："+nickName+")");
                    }
                    // When the locally stored gender is "0", the tier comes from local storage,
                    // defaulting to 1. Otherwise the profile's level is used: a stored gender of
                    // "1" and level 3 give videoLevel 3, so a video call costs 100.
                    if (Hawk.get("gender").equals("0")) {
                        videoLevel = Hawk.get("videoLevel",1);
                    } else {
                        videoLevel = bean.getData().getLevel();
                    }
                    // The verification badge shows only for exactly "1". The house, car and
                    // trial-marriage badges are hidden only for exactly "0", so any other value
                    // shows them.
                    ll_rz.setVisibility(bean.getData().getCardVerify().equals("1")?View.VISIBLE:View.GONE);
                    ll_gf.setVisibility(bean.getData().getPurchase().equals("0")?View.GONE:View.VISIBLE);
                    ll_gc.setVisibility(bean.getData().getCarBuving().equals("0")?View.GONE:View.VISIBLE);
                    ll_yh.setVisibility(bean.getData().getTrialMarriage().equals("0")?View.GONE:View.VISIBLE);
                    // Chooses the heart background from the loaded like state; likeUser later
                    // switches between the same two drawables.
                    if (like == 0) {
                        bt_like.setBackgroundResource(R.drawable.xihuan);
                    } else {
                        bt_like.setBackgroundResource(R.drawable.xxxhh);
                    }
                    //如果是自己
                    if (userId.equals(Hawk.get("userid"))) {
                        //隐藏掉更多
                        tv_more.setVisibility(View.GONE);
                        chatGroupLl.setVisibility(View.GONE);
                        llLike.setVisibility(View.GONE);
                        bian_ji.setVisibility(View.VISIBLE);
                    } else {
                        tv_more.setVisibility(View.VISIBLE);
                        chatGroupLl.setVisibility(View.VISIBLE);
                        bian_ji.setVisibility(View.GONE);
                    }
                    //判断相册是否有图片如果没有显示为空 ，有图片显示图片
                    if (bean.getData().getAlbum().size() > 0) {
                        String[] split = bean.getData().getAlbum().get(0).getImage().split(",");
                        for (int i = 0; i < split.length; i++) {
                            mListPic.add(split[i]);
                        }
                        tv_pic.setVisibility(View.VISIBLE);
                        // When photos exist, the owner gets the text "add" link and the icon is
                        // hidden; when the album is empty, the owner gets the icon instead and
                        // other viewers lose the photo header.
                        if (userId.equals(Hawk.get("userid"))) {
                            tv_add.setVisibility(View.VISIBLE);
                            iv_add.setVisibility(View.GONE);
                        }
                    } else {
                        if (userId.equals(Hawk.get("userid"))) {
                            tv_add.setVisibility(View.GONE);
                            iv_add.setVisibility(View.VISIBLE);
                        } else {
                            tv_pic.setVisibility(View.GONE);
                        }
                    }
                    //判断动态
                    if (mListDongtai.size() > 0) {
                        tv_domgtai.setVisibility(View.VISIBLE);
                    } else {
                        tv_domgtai.setVisibility(View.GONE);
                    }
                    // Layout managers and adapters are rebuilt on every load, with three columns
                    // in both grids, so the adapters always hold the lists from this response.
                    rv_pic.setLayoutManager(new GridLayoutManager(UserDetailActivity.this, 3));
                    rv_dongtai.setLayoutManager(new GridLayoutManager(UserDetailActivity.this, 3));
                    mPicAdapter = new InfoPicAdapter(UserDetailActivity.this, R.layout.item_pic, mListPic);
                    mPicAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            // Tapping any photo opens the whole album for this user; the tapped
                            // position is not passed on.
                            startActivity(new Intent(UserDetailActivity.this, MyPicActivity.class).putExtra("id", userId));
                        }
                    });
                    // Built with the moments list just taken from the response, not with the list
                    // that was cleared above.
                    mDongtaiAdapter = new InfoDongtaiAdapter(UserDetailActivity.this, R.layout.item_dongtai, mListDongtai);
                    rv_pic.setAdapter(mPicAdapter);
                    rv_dongtai.setAdapter(mDongtaiAdapter);
                    mDongtaiAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            // Tapping any moment opens the moments screen for this user, again
                            // without the tapped position.
                            startActivity(new Intent(UserDetailActivity.this, MomentActivity.class).putExtra("id", userId));
                        }
                    });
                    // The ID row is always added first. Each later row is added only when its
                    // field is non-empty, in this fixed order, so a profile with no height or
                    // weight starts its list with ID and then marriage.
                    mListInfo.add(new UserDetailsInfoBean("ID：",String.valueOf(bean.getData().getPersionId())));
                    if (!TextUtils.isEmpty(bean.getData().getHeight())) {
                        mListInfo.add(new UserDetailsInfoBean("身高：",bean.getData().getHeight()));
                    }
                    if (!TextUtils.isEmpty(bean.getData().getWeight())) {
                        mListInfo.add(new UserDetailsInfoBean("体重：",bean.getData().getWeight()));
                    }
                    if (!TextUtils.isEmpty(bean.getData().getMarriage())) {
                        mListInfo.add(new UserDetailsInfoBean("婚姻：",bean.getData().getMarriage()));
                    }
                    if (!TextUtils.isEmpty(bean.getData().getOccupation())) {
                        mListInfo.add(new UserDetailsInfoBean("职业：",bean.getData().getOccupation()));
                    }
                    if (!TextUtils.isEmpty(bean.getData().getDwellingState())) {
                        mListInfo.add(new UserDetailsInfoBean("居住状态：",bean.getData().getDwellingState()));
                    }
                    // For the yes/no fields, "0" gives the negative wording and any other
                    // non-empty value gives the positive one.
                    if (!TextUtils.isEmpty(bean.getData().getIsAppointment())) {
                        mListInfo.add(new UserDetailsInfoBean("约会：",bean.getData().getIsAppointment().equals("0")?"不接受约会":"接受约会"));
                    }
                    if (!TextUtils.isEmpty(bean.getData().getTrialMarriage())) {
                        mListInfo.add(new UserDetailsInfoBean("婚前同居：",bean.getData().getTrialMarriage().equals("0")?"不接受婚前同居":"接受婚前同居"));
                    }
                    if (!TextUtils.isEmpty(bean.getData().getPurchase())) {
                        mListInfo.add(new UserDetailsInfoBean("房：",bean.getData().getPurchase().equals("0")?"暂未购房":"已购房"));
                    }
                    if (!TextUtils.isEmpty(bean.getData().getCarBuving())) {
                        mListInfo.add(new UserDetailsInfoBean("车：",bean.getData().getCarBuving().equals("0")?"暂未购车":"已购车"));
                    }
                    // Handed to the adapter only after every row has been added, so the list
                    // redraws once for each load.
                    mInfoAdapter.setNewData(mListInfo);
                } else {
                    // For a non-success code only the message is shown; the earlier views keep
                    // their contents.
                    showToast(bean.getMsg());
                }
            }

            @Override
            public void requestError(String msg, int code) {
                // A transport error also dismisses the loading dialog and shows the message,
                // leaving the screen unchanged.
                dismissLoadingDialog();
                showToast(msg);
            }
        });
    }

    private void forSelectResult(PictureSelectionModel model) {
        // Hooks a picker configuration up to this screen's result listener, so whatever is picked
        // goes into analyticalSelectResults.
        model.forResult(new MeOnResultCallbackListener());
    }

    /**
     * 自定义拍照|录视频
     */
    private OnCameraInterceptListener getCustomCameraEvent() {
        // Hands out a new camera interceptor each time it is called; the interceptor opens CameraX
        // for photo and video modes.
        return new MeOnCameraInterceptListener();
    }

    private void analyticalSelectResults(ArrayList<LocalMedia> result) {
        Log.i(TAG, "文件数量: " + result.size());
        for (LocalMedia media : result) {
            // Fills in missing dimensions: when width or height is 0, images and videos are
            // measured from their files. Other MIME types keep their zero values.
            if (media.getWidth() == 0 || media.getHeight() == 0) {
                if (PictureMimeType.isHasImage(media.getMimeType())) {
                    MediaExtraInfo imageExtraInfo = MediaUtils.getImageSize(media.getPath());
                    media.setWidth(imageExtraInfo.getWidth());
                    media.setHeight(imageExtraInfo.getHeight());
                } else if (PictureMimeType.isHasVideo(media.getMimeType())) {
                    MediaExtraInfo videoExtraInfo = MediaUtils.getVideoSize(PictureAppMaster.getInstance().getAppContext(), media.getPath());
                    media.setWidth(videoExtraInfo.getWidth());
                    media.setHeight(videoExtraInfo.getHeight());
                }
            }
            Log.i(TAG, "文件名: " + media.getFileName());
            Log.i(TAG, "文件类型: " + media.getMimeType());
            Log.i(TAG, "是否压缩:" + media.isCompressed());
            Log.i(TAG, "压缩:" + media.getCompressPath());
            Log.i(TAG, "原图:" + media.getPath());
            Log.i(TAG, "绝对路径:" + media.getRealPath());
            Log.i(TAG, "是否裁剪:" + media.isCut());
            Log.i(TAG, "裁剪:" + media.getCutPath());
            Log.i(TAG, "是否开启原图:" + media.isOriginal());
            Log.i(TAG, "原图路径:" + media.getOriginalPath());
            Log.i(TAG, "沙盒路径:" + media.getSandboxPath());
            Log.i(TAG, "原始宽高: " + media.getWidth() + "x" + media.getHeight());
            Log.i(TAG, "裁剪宽高: " + media.getCropImageWidth() + "x" + media.getCropImageHeight());
            Log.i(TAG, "文件大小: " + media.getSize());
        }
        // Moves the popup and the upload onto the main thread, whichever thread delivered the
        // picker result.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The popup cannot be closed with Back, so only the upload chain's callbacks take
                // it down.
                pop = (LoadingPopupView) new XPopup.Builder(UserDetailActivity.this)
                        .dismissOnBackPressed(false)
                        .asLoading("正在上传").show();
                // All selected files go up in one request. On code 1 the returned url is passed to
                // postMessage and the popup stays up until that finishes; any other outcome closes
                // it and shows the message.
                HttpUtils.upLoadPic("https://www.sample-dating.example/api/common/upload", result, false, new RequestCallBack<TuPianBean>() {
                    @Override
                    public void requestSuccess(TuPianBean bean) {
                        if (bean.getCode() == 1) {
                            Log.e(TAG, "requestSuccess: urls="+bean.getData().getUrl() );
                            postMessage(bean.getData().getUrl());
                        } else {
                            pop.dismiss();
                            showToast(bean.getMsg());
                        }
                    }
                    @Override
                    public void requestError(String msg, int code) {
                        pop.dismiss();
                        showToast(msg);
                    }
                });
            }
        });
    }

    private void postMessage(String url) {
        // Second step of the upload chain. It stores the uploaded url on the signed-in user's
        // profile under "videourl", closes the popup either way, and reloads the screen through
        // initData on success.
        Map<String, String> map = new HashMap<>();
        map.put("userid", (String) Hawk.get("userid"));
        map.put("videourl", url);
        HttpUtils.postHttpMessage("https://www.sample-dating.example/api/user/profile", map, EditInfoBean.class, new RequestCallBack<EditInfoBean>() {
            @Override
            public void requestSuccess(EditInfoBean bean) {
                pop.dismiss();
                if (bean.getCode() == 1) {
                    // Reloading pulls the updated profile so the new media appears without leaving
                    // the screen.
                    initData();
                } else {
                    showToast(bean.getMsg());
                }
            }

            @Override
            public void requestError(String msg, int code) {
                pop.dismiss();
                showToast(msg);
            }
        });
    }

    /**
     * 浏览他的功能
     */
    private void addSee() {
        // Records that the signed-in user viewed this profile. The response is only read and
        // errors are not shown, so this request never changes the screen.
        String myId = (String) Hawk.get("userid");
        Map<String, String> map = new HashMap<>();
        map.put("userid", myId);
        map.put("target_userid", userId);
        HttpUtils.postHttpMessage("https://www.sample-dating.example/api/userseenme/add", map, MyInfoBean.class, new RequestCallBack<MyInfoBean>() {
            @Override
            public void requestSuccess(MyInfoBean bean) {
                bean.getCode();
            }

            @Override
            public void requestError(String msg, int code) {

            }
        });
    }

    private void initView() {
        bian_ji = findViewById(R.id.bian_ji);
        // Opens the full editor; initData makes this button visible only on your own profile.
        bian_ji.setOnClickListener(view -> {
            startActivity(new Intent(this, EditAllInfoActivity.class));
        });
        tv_gender = findViewById(R.id.tv_gender);
        tv_city = findViewById(R.id.tv_city);
        userPortraitIv = findViewById(R.id.profile_iv_detail_user_portrait);
        userDisplayNameTv = findViewById(R.id.profile_tv_detail_display_name);
        tv_note = findViewById(R.id.tv_note);
        tv_age = findViewById(R.id.tv_age);
        tv_pic = findViewById(R.id.tv_pic);
        rl_xd = findViewById(R.id.rl_xd);
        ll_rz = findViewById(R.id.ll_rz);
        ll_gf = findViewById(R.id.ll_gf);
        ll_gc = findViewById(R.id.ll_gc);
        ll_yh = findViewById(R.id.ll_yh);
        rl_xd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The heart is charged only when the stored gender is "1". A balance below 1 coin
                // opens the recharge dialog; otherwise one coin is spent with costCoin(1, 1). For
                // any other gender the tap does nothing.
                if(Hawk.get("gender").equals("1")){
                    if (CoinAndScore.getCoin()<1) {
                        PayDialogUtil.show(UserDetailActivity.this, "(心动1金币/次)\n马上充值，继续和TA聊\n不错过任何一段缘分");
                    } else {
                        costCoin(1, 1);
                    }
                }
            }
        });
        tv_add = findViewById(R.id.tv_add);
        iv_add = findViewById(R.id.iv_add);
        tv_domgtai = findViewById(R.id.tv_domgtai);
        iv_back = findViewById(R.id.iv_back);
        tv_more = findViewById(R.id.tv_more);
        // Both add controls open the same upload screen; initData decides which of the two is
        // visible.
        tv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(UserDetailActivity.this, UpLoadMyPicActivity.class));
            }
        });
        iv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(UserDetailActivity.this, UpLoadMyPicActivity.class));
            }
        });
        // Back simply closes the screen; the data it loaded is not saved anywhere.
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //更多
        tv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //如果是自己填写信息
                if (userId.equals(Hawk.get("userid"))) {
                    startActivity(new Intent(UserDetailActivity.this, EditAllInfoActivity.class));
                } else {
                    //他人举报
                    new XPopup.Builder(UserDetailActivity.this).offsetY(20)
                            .asBottomList("请选择", new String[]{"举报", "拉黑"},
                                    new OnSelectListener() {
                                        @Override
                                        public void onSelect(int position, String text) {
                                            if (position == 0) {
                                                startActivity(new Intent(UserDetailActivity.this, JuBaoActivity.class).putExtra("target_id", userId));
                                            } else {
                                                // The current blacklist status is read from the IM
                                                // client first, so the same menu entry shows a
                                                // remove or an add confirmation as needed.
                                                RongIMClient.getInstance().getBlacklistStatus(userId, new RongIMClient.ResultCallback<RongIMClient.BlacklistStatus>() {
                                                    @Override
                                                    public void onSuccess(RongIMClient.BlacklistStatus blacklistStatus) {
                                                        if (blacklistStatus == RongIMClient.BlacklistStatus.IN_BLACK_LIST) {
                                                            new CommonDialog.Builder()
                                                                    .setContentMessage(getString(R.string.profile_remove_from_blacklist_tips))
                                                                    .setDialogButtonClickListener(new CommonDialog.OnDialogButtonClickListener() {
                                                                        @Override
                                                                        public void onPositiveClick(View view, Bundle bundle) {
                                                                            RongIMClient.getInstance().removeFromBlacklist(userId, new RongIMClient.OperationCallback() {
                                                                                @Override
                                                                                public void onSuccess() {
                                                                                    // The local database update runs on a new thread,
                                                                                    // and the success toast is posted back to the main
                                                                                    // thread. The IM blacklist has already changed by
                                                                                    // the time this runs.
                                                                                    new Thread(new Runnable() {
                                                                                        @Override
                                                                                        public void run() {
                                                                                            FriendDao friendDao = DBManager.getInstance(getApplicationContext()).getFriendDao();
                                                                                            // If the friend DAO is not available, the local copy
                                                                                            // is skipped and only the IM-side blacklist changes.
                                                                                            if (friendDao != null) {
                                                                                                friendDao.removeFromBlackList(userId);
                                                                                            }

                                                                                            runOnUiThread(new Runnable() {
                                                                                                @Override
                                                                                                public void run() {
                                                                                                    ToastUtils.showToast(R.string.common_remove_successful);
                                                                                                }
                                                                                            });
                                                                                        }
                                                                                    }).start();
                                                                                }

                                                                                @Override
                                                                                public void onError(RongIMClient.ErrorCode e) {
                                                                                    ToastUtils.showToast(e.getMessage());
                                                                                }
                                                                            });
                                                                        }

                                                                        @Override
                                                                        public void onNegativeClick(View view, Bundle bundle) {

                                                                        }
                                                                    })
                                                                    .build().show(getSupportFragmentManager(), null);
                                                        } else {
                                                            new CommonDialog.Builder()
                                                                    .setContentMessage(getString(R.string.profile_add_to_blacklist_tips))
                                                                    .setDialogButtonClickListener(new CommonDialog.OnDialogButtonClickListener() {
                                                                        @Override
                                                                        public void onPositiveClick(View view, Bundle bundle) {
                                                                            RongIMClient.getInstance().addToBlacklist(userId, new RongIMClient.OperationCallback() {
                                                                                @Override
                                                                                public void onSuccess() {
                                                                                    new Thread(new Runnable() {
                                                                                        @Override
                                                                                        public void run() {
                                                                                            // Adding is mirrored locally as a BlackListEntity
                                                                                            // keyed by the target id, on the worker thread.
                                                                                            FriendDao friendDao = DBManager.getInstance(getApplicationContext()).getFriendDao();
                                                                                            if (friendDao != null) {
                                                                                                BlackListEntity blackListEntity = new BlackListEntity();
                                                                                                blackListEntity.setId(userId);
                                                                                                friendDao.addToBlackList(blackListEntity);
                                                                                            }
                                                                                            //清理会话
                                                                                            IMManager.getInstance().clearConversationAndMessage(userId, Conversation.ConversationType.PRIVATE);
                                                                                            runOnUiThread(new Runnable() {
                                                                                                @Override
                                                                                                public void run() {
                                                                                                    ToastUtils.showToast(R.string.common_add_successful);
                                                                                                }
                                                                                            });
                                                                                        }
                                                                                    }).start();
                                                                                }

                                                                                @Override
                                                                                public void onError(RongIMClient.ErrorCode e) {
                                                                                    ToastUtils.showToast(e.getMessage());
                                                                                }
                                                                            });
                                                                        }

                                                                        @Override
                                                                        public void onNegativeClick(View view, Bundle bundle) {

                                                                        }
                                                                    }).build().show(getSupportFragmentManager(), null);
                                                        }
                                                    }

                                                    @Override
                                                    public void onError(RongIMClient.ErrorCode e) {
                                                        ToastUtils.showToast(e.getMessage());
                                                    }
                                                });
                                            }
                                        }
                                    })
                            .show();
                }
            }
        });
        rv_pic = findViewById(R.id.rv_pic);
        rv_dongtai = findViewById(R.id.rv_dongtai);
        fl_info = findViewById(R.id.info);
        // The info list is vertical and gets its adapter once here; initData only swaps its data.
        mInfoAdapter = new UserDetailInfoAdapter();
        fl_info.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL,false));
        fl_info.setAdapter(mInfoAdapter);
        // Grids are set up here and again in initData, so they are ready before the first load
        // finishes.
        rv_pic.setLayoutManager(new GridLayoutManager(this, 3));
        rv_dongtai.setLayoutManager(new GridLayoutManager(this, 3));

        friendMenuLl = findViewById(R.id.profile_ll_detail_friend_menu_container);
        chatGroupLl = findViewById(R.id.profile_ll_detail_chat_button_group);
        llLike = findViewById(R.id.ll_like);
        bt_like = findViewById(R.id.bt_like);
        // These four controls send their clicks to the activity's onClick switch.
        findViewById(R.id.profile_btn_detail_start_chat).setOnClickListener(this);
        findViewById(R.id.profile_btn_detail_start_voice).setOnClickListener(this);
        findViewById(R.id.profile_btn_detail_start_video).setOnClickListener(this);
        findViewById(R.id.bt_like).setOnClickListener(this);
        grouNickNameTv = findViewById(R.id.profile_tv_group_nick_name);
    }

    /**
     * 心动扣除金币
     */
    private void costCoin(long coin,int spendId) {
        // Tells the server to take coins from the signed-in user for a "heart" sent to this
        // profile. It sends spendId as text, an empty giftId, a fixed memo and consume type "5",
        // and the target user id.
        Map mapUser = new HashMap();
        mapUser.put("spendId", ""+spendId);
        mapUser.put("giftId", "");
        mapUser.put("userid", (String) Hawk.get("userid"));
        mapUser.put("memo", "心动");
        mapUser.put("consumetype_id", "5");
        mapUser.put("to_user_id", userId);
        HttpUtils.postHttpMessage("https://www.sample-dating.example/api/user/moneyreduce", mapUser, SendGiftBean.class, new RequestCallBack<SendGiftBean>() {
            @Override
            public void requestSuccess(SendGiftBean bean) {
                if (bean.getCode() == 1) {
                    // Only the locally cached balance goes down; it is not read again from the
                    // server. With 12 coins and coin = 1, the cache becomes 11.
                    CoinAndScore.setCion(CoinAndScore.getCoin() - coin);
                    Log.e(TAG, "onSuccess: coin="+CoinAndScore.getCoin());
                } else {
                    // A non-success code or a transport error shows a toast and leaves the local
                    // balance unchanged.
                    io.rong.imkit.picture.tools.ToastUtils.s(UserDetailActivity.this,bean.getMsg());
                }
            }

            @Override
            public void requestError(String msg, int code) {
                io.rong.imkit.picture.tools.ToastUtils.s(UserDetailActivity.this, msg);
            }
        });
    }

    private void initViewModel() {
        // The factory ties the view model to this userId, so its invite, blacklist and group
        // requests all target this profile.
        userDetailViewModel = ViewModelProviders.of(this, new UserDetailViewModel.Factory(getApplication(), userId)).get(UserDetailViewModel.class);
        userDetailViewModel.getInviteFriendResult().observe(this, viewResource -> {
            // A successful friend invitation closes the screen; an error only shows its message,
            // and loading states are ignored.
            if (viewResource.status == Status.SUCCESS) {
                ToastUtils.showToast(R.string.common_request_success);
                finish();
            } else if (viewResource.status == Status.ERROR) {
                ToastUtils.showToast(viewResource.message);
            }
        });
        userDetailViewModel.getAddBlackListResult().observe(this, new Observer<Resource<Void>>() {
            @Override
            public void onChanged(Resource<Void> voidResource) {
                // While a delete is in progress, add-to-blacklist results are not toasted.
                if (!isInDeleteAction) {
                    if (voidResource.status == Status.SUCCESS) {
                        ToastUtils.showToast(R.string.common_add_successful);
                    } else if (voidResource.status == Status.ERROR) {
                        ToastUtils.showToast(voidResource.message);
                    }
                }
            }
        });
        userDetailViewModel.getRemoveBlackListResult().observe(this, new Observer<Resource<Void>>() {
            @Override
            public void onChanged(Resource<Void> voidResource) {
                if (voidResource.status == Status.SUCCESS) {
                    ToastUtils.showToast(R.string.common_remove_successful);
                } else if (voidResource.status == Status.ERROR) {
                    ToastUtils.showToast(voidResource.message);
                }
            }
        });
        userDetailViewModel.getDeleteFriendResult().observe(this, new Observer<Resource<Void>>() {
            @Override
            public void onChanged(Resource<Void> voidResource) {
                if (voidResource.status == Status.SUCCESS) {
                    // A successful delete closes the screen; a failure clears the in-progress flag
                    // so blacklist toasts come back.
                    ToastUtils.showToast(R.string.common_delete_successful);
                    finish();
                } else if (voidResource.status == Status.ERROR) {
                    isInDeleteAction = false;
                    ToastUtils.showToast(voidResource.message);
                }
            }
        });

        // The signed-in user's own info is kept only to build the default invite text in
        // showAddFriendDialog; a result with null data does not replace an earlier value.
        UserInfoViewModel myInfoViewModel = ViewModelProviders.of(this).get(UserInfoViewModel.class);
        myInfoViewModel.getUserInfo().observe(this, new Observer<Resource<UserInfo>>() {
            @Override
            public void onChanged(Resource<UserInfo> userInfoResource) {
                if (userInfoResource.data != null) {
                    myUserInfo = userInfoResource.data;
                }
            }
        });

        // Group-member lookups and observers are set up only when the screen was opened with a
        // group id.
        if (!TextUtils.isEmpty(groupId)) {
            userDetailViewModel.requestMemberInfoDes(groupId, userId);
            userDetailViewModel.getGroupMemberInfoDes().observe(this, new Observer<Resource<GroupMemberInfoDes>>() {
                @Override
                public void onChanged(Resource<GroupMemberInfoDes> infoDesResource) {
                    // Loading states and results without data are skipped, so the nickname label
                    // changes only on a finished result.
                    if (infoDesResource.status != Status.LOADING && infoDesResource.data != null) {
                        updateGroupInfoDes(infoDesResource.data);
                    }
                }
            });

            userDetailViewModel.groupInfoResult().observe(this, new Observer<GroupEntity>() {
                @Override
                public void onChanged(GroupEntity groupEntity) {
                    updateMemberProtectStatus(groupEntity);
                }
            });
        }
    }

    private void updateGroupInfoDes(GroupMemberInfoDes groupMemberInfoDes) {
        // A non-empty group nickname is shown after the string resource prefix and the label
        // becomes visible; an empty one hides the label.
        if (!TextUtils.isEmpty(groupMemberInfoDes.getGroupNickname())) {
            groupNickName = groupMemberInfoDes.getGroupNickname();
            grouNickNameTv.setText(getString(R.string.seal_mine_my_account_group_nick_name) + groupNickName);
            grouNickNameTv.setVisibility(View.VISIBLE);
        } else {
            grouNickNameTv.setVisibility(View.GONE);
        }
    }

    private void updateMemberProtectStatus(GroupEntity groupEntity) {
    }

    @Override
    public void onClick(View v) {
        // Sends each registered click to its action by view id; ids not listed here do nothing.
        int id = v.getId();
        switch (id) {
            case R.id.profile_btn_detail_start_chat:
                startChat();
                break;
            case R.id.profile_btn_detail_start_voice:
                //如果没钱
                if (CoinAndScore.getCoin() < 30&&Hawk.get("gender").equals("1")) {
                    PayDialogUtil.show(this, "(语音通话30金币/分钟)\n马上充值，继续和TA聊\n不错过任何一段缘分");
                } else {
                    startVoice();
                }
                break;
            case R.id.profile_btn_detail_start_video:
                //如果是男性
                if (Hawk.get("gender").equals("1") ) {
                    if (CoinAndScore.getCoin() < getVideoCoin()) {
                        PayDialogUtil.show(this, "马上充值，继续和TA聊\n不错过任何一段缘分");
                    } else {
                        startVideo();
                    }
                } else {
                    //否则先查询亲密度
                    Map map = new HashMap();
                    map.put("userid", "" + Hawk.get("userid"));
                    map.put("target_user_id", userId);
                    HttpUtils.postHttpMessage("https://www.sample-dating.example/api/userintimacy/Getuserintimacy", map, SweetBean.class, new RequestCallBack<SweetBean>() {
                        @Override
                        public void requestSuccess(SweetBean bean) {
                            if (bean.getCode() == 1) {
                                if (bean.getData().getIntimacy() >= 2) {
                                    startVideo();
                                } else {
                                    showToast("亲密度大于2才可以视频哦");
                                }
                            } else {
                                // A non-success response code shows the same intimacy toast as a
                                // low score.
                                showToast("亲密度大于2才可以视频哦");
                            }
                        }

                        @Override
                        public void requestError(String msg, int code) {
                            showToast(msg);
                        }
                    });
                }
                break;
            case R.id.bt_like:
                //按加入或者取消加入
                likeUser();
                break;
            case R.id.profile_btn_detail_add_friend:
                showAddFriendDialog();
                break;
            case R.id.profile_siv_detail_alias:
                toSetAliasName();
                break;
            case R.id.profile_siv_detail_phone:
                toSetAliasName();
                break;
            case R.id.profile_siv_detail_group:
                toGroupUserInfoDetail();
                break;
            case R.id.profile_siv_detail_blacklist:
                toBlackList(!isInBlackList);
                break;
            case R.id.profile_siv_detail_delete_contact:
                deleteFromContact();
                break;
        }
    }

    private int getVideoCoin() {
        // Tier 1 costs 50 coins, tier 2 costs 70 and tier 3 costs 100; any other tier, including 0
        // or 4, falls back to 50.
        if (videoLevel == 1) {
            return 50;
        } else if (videoLevel == 2) {
            return 70;
        } else if (videoLevel == 3) {
            return 100;
        } else {
            return 50;
        }
    }

    private void likeUser() {
        // The endpoint is chosen from the current like state. The state flips only when the server
        // returns code 1, so a failed request leaves the icon as it was. Taps made before a
        // response arrives all send the same endpoint, because like has not changed yet.
        String url;
        if (like == 0) {
            url = "https://www.sample-dating.example/api/userlikeuser/add";
        } else {
            url = "https://www.sample-dating.example/api/userlikeuser/del";
        }
        Map<String, String> map = new HashMap<>();
        map.put("from_user_id", (String) Hawk.get("userid"));
        map.put("to_user_id", userId);
        HttpUtils.postHttpMessage(url, map, EditInfoBean.class, new RequestCallBack<EditInfoBean>() {
            @Override
            public void requestSuccess(EditInfoBean bean) {
                if (bean.getCode() == 1) {
                    if (like == 0) {
                        bt_like.setBackgroundResource(R.drawable.xxxhh);
                        like = 1;
                    } else {
                        bt_like.setBackgroundResource(R.drawable.xihuan);
                        like = 0;
                    }
                } else {
                    showToast(bean.getMsg());
                }
            }

            @Override
            public void requestError(String msg, int code) {
                showToast(msg);
            }
        });
    }

    private void toGroupUserInfoDetail() {
        Intent intent = new Intent(this, GroupUserInfoActivity.class);
        // Passes the fixed from_id value together with the group and target ids.
        intent.putExtra("from_id", 1926);
        intent.putExtra("group_id", groupId);
        intent.putExtra("target_id", userId);
        startActivity(intent);
    }

    private void toSetAliasName() {
        // Opens the description editor for this user, keyed by the target id.
        Intent intent = new Intent(this, EditUserDescribeActivity.class);
        intent.putExtra("target_id", userId);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After this, Provider returns null and does not read a list that is being torn down.
        if (mList != null) {
            mList.clear();
            mList = null;
        }
    }

    private void deleteFromContact() {
    }

    private void toBlackList(boolean isToAddBlack) {
        // Adding asks for confirmation first; removing starts right away. Both results come back
        // through the observers registered in initViewModel.
        if (isToAddBlack) {
            new CommonDialog.Builder()
                    .setContentMessage(getString(R.string.profile_add_to_blacklist_tips))
                    .setDialogButtonClickListener(new CommonDialog.OnDialogButtonClickListener() {
                        @Override
                        public void onPositiveClick(View view, Bundle bundle) {
                            userDetailViewModel.addToBlackList();
                        }

                        @Override
                        public void onNegativeClick(View view, Bundle bundle) {

                        }
                    })
                    .build()
                    .show(getSupportFragmentManager(), null);
        } else {
            userDetailViewModel.removeFromBlackList();
        }
    }

    private void startChat() {
        // Opens a private chat titled with the loaded nickname, which stays "" if the profile has
        // not loaded yet, and closes this screen.
        RongIM.getInstance().startPrivateChat(this, userId, nickName);
        finish();
    }

    public void startVoice() {
        RongCallSession session = RongCallClient.getInstance().getCallSession();
        // A call session that has already started blocks a new call, and the toast names the type
        // of the ongoing call, audio or video.
        if (session != null && session.getStartTime() > 0) {
            ToastUtils.showToast(session.getMediaType() == RongCallCommon.CallMediaType.AUDIO ?
                    getString(R.string.rc_voip_call_audio_start_fail) : this.getString(R.string.rc_voip_call_video_start_fail), Toast.LENGTH_SHORT);
            return;
        }

        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
        // No active network, or one that is not connected or not available, stops the call with a
        // network error toast.
        if (null == netInfo || !netInfo.isConnected() || !netInfo.isAvailable()) {
            ToastUtils.showToast(this.getString(R.string.rc_voip_call_network_error), Toast.LENGTH_SHORT);
            return;
        }

        // Starts the IM single-audio call screen with an implicit action limited to this app's
        // package. FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the
        // application context.
        Intent intent = new Intent("io.rong.intent.action.voip.SINGLEAUDIO");
        intent.putExtra("conversationType", Conversation.ConversationType.PRIVATE.getName().toLowerCase(Locale.US));
        intent.putExtra("targetId", userId);
        intent.putExtra("callAction", RongCallAction.ACTION_OUTGOING_CALL.getName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setPackage(getPackageName());
        getApplicationContext().startActivity(intent);
    }

    public void startVideo() {
        // Same checks and launch as startVoice, except that the single-video action starts the
        // call screen.
        RongCallSession session = RongCallClient.getInstance().getCallSession();
        if (session != null && session.getStartTime() > 0) {
            ToastUtils.showToast(session.getMediaType() == RongCallCommon.CallMediaType.AUDIO ?
                    getString(R.string.rc_voip_call_audio_start_fail) : this.getString(R.string.rc_voip_call_video_start_fail), Toast.LENGTH_SHORT);
            return;
        }

        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
        if (null == netInfo || !netInfo.isConnected() || !netInfo.isAvailable()) {
            ToastUtils.showToast(this.getString(R.string.rc_voip_call_network_error), Toast.LENGTH_SHORT);
            return;
        }

        Intent intent = new Intent("io.rong.intent.action.voip.SINGLEVIDEO");
        intent.putExtra("conversationType", Conversation.ConversationType.PRIVATE.getName().toLowerCase(Locale.US));
        intent.putExtra("targetId", userId);
        intent.putExtra("callAction", RongCallAction.ACTION_OUTGOING_CALL.getName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setPackage(getPackageName());
        getApplicationContext().startActivity(intent);
    }

    private void showAddFriendDialog() {
        SimpleInputDialog inputDialog = new SimpleInputDialog();
        inputDialog.setInputHint(getString(R.string.profile_add_friend_hint));
        inputDialog.setInputDialogListener(new SimpleInputDialog.InputDialogListener() {
            @Override
            public boolean onConfirmClicked(EditText editText) {
                String description = editText.getText().toString();
                // Empty input is replaced by a default invitation built from the signed-in user's
                // name, using the group variant when a group name was passed. If that info has not
                // loaded yet, the empty text is sent as is.
                if (TextUtils.isEmpty(description) && UserDetailActivity.this.myUserInfo != null) {
                    if (!TextUtils.isEmpty(fromGroupName)) {
                        description = getString(R.string.profile_invite_friend_description_has_group_format, fromGroupName , myUserInfo.getName());
                    } else {
                        description = getString(R.string.profile_invite_friend_description_format, myUserInfo.getName());
                    }
                }
                // The invite result comes back through the observer in initViewModel, which closes
                // the screen on success.
                userDetailViewModel.inviteFriend(description);
                return true;
            }
        });
        inputDialog.show(getSupportFragmentManager(), null);
    }

    private String getSandboxCameraOutputPath() {
        return "";
    }

    /**
     * Supplies the praise bitmaps to a DivergeView by level. The level must be an Integer from 0
     * to 5, and after onDestroy every level gives null.
     */
    class Provider implements DivergeView.DivergeViewProvider {

        @Override
        public Bitmap getBitmap(Object level) {
            return mList == null ?
                    null :
                    mList.get((Integer) level);
        }
    }

    /**
     * Sends picker results to analyticalSelectResults and only logs when the user cancels.
     */
    private class MeOnResultCallbackListener implements OnResultCallbackListener<LocalMedia> {

        @Override
        public void onResult(ArrayList<LocalMedia> result) {
            analyticalSelectResults(result);
        }

        @Override
        public void onCancel() {
            Log.i(TAG, "PictureSelector Cancel");
        }
    }

    /**
     * 自定义相机
     */
    private class MeOnCameraInterceptListener implements OnCameraInterceptListener {

        /**
         * Audio mode only shows a toast. Every other mode opens CameraX at 25 fps with recordings
         * from 5 to 14 seconds, a bitrate of 3 * 1024 * 1024 = 3,145,728 bits per second, the
         * record time shown on screen and Glide for previews.
         */
        @Override
        public void openCamera(Fragment fragment, int cameraMode, int requestCode) {
            if (cameraMode == SelectMimeType.ofAudio()) {
                com.luck.picture.lib.utils.ToastUtils.showToast(fragment.getContext(), "自定义录音功能，请自行扩展");
            } else {
                SimpleCameraX camera = SimpleCameraX.of();
                camera.setCameraMode(cameraMode);
                camera.setVideoFrameRate(25);
                camera.setRecordVideoMaxSecond(14);
                camera.setRecordVideoMinSecond(5);
                camera.setVideoBitRate(3 * 1024 * 1024);
                camera.isDisplayRecordChangeTime(true);
                camera.setOutputPathDir(getSandboxCameraOutputPath());
                // Glide加载引擎
                camera.setImageEngine(new CameraImageEngine() {
                    @Override
                    public void loadImage(Context context, String url, ImageView imageView) {
                        Glide.with(context).load(url).into(imageView);
                    }
                });
                camera.start(fragment.getActivity(), fragment, requestCode);
            }
        }
    }

    /**
     * Copies picked media into the app sandbox. A content URI, as judged by
     * PictureMimeType.isContent, gets a sandbox copy as its sandbox path.
     */
    private static class MeSandboxFileEngine implements SandboxFileEngine {

        @Override
        public void onStartSandboxFileTransform(Context context, boolean isOriginalImage, int index, LocalMedia media, OnCallbackIndexListener<LocalMedia> call) {
            if (PictureMimeType.isContent(media.getAvailablePath())) {
                media.setSandboxPath(SandboxTransformUtils.copyPathToSandbox(context, media.getPath(), media.getMimeType()));
            }
            // 如果有开启原图功能的话，需要开启这个方法
            if (isOriginalImage) {
                String originalPath = SandboxTransformUtils.copyPathToSandbox(context, media.getPath(), media.getMimeType());
                media.setOriginalPath(originalPath);
                media.setOriginal(!TextUtils.isEmpty(originalPath));
            }

            // 可以自行实现沙盒文件转换返回
            call.onCall(media, index);
        }
    }

}
