/*
 * Shows the signed-in user's own profile page: a header with avatar, nickname and ID, the balance
 * and score, rows that open other screens, and a four-column grid of tool items. Each time the
 * page is set up or resumed, getUserInfo posts the stored user id to the profile endpoint, caches
 * the returned fields in Hawk, fills the views and rebuilds the grid from gender and invite
 * settings, then refreshLogin may renew the token. If the server reports the account frozen,
 * deleted or not logged in, the code clears the Hawk login flags, logs out through the view model,
 * broadcasts a logout action and opens the login screen. Avatar and name are also kept current by
 * the IM library's user-data observer and by the view model's user-info LiveData.
 */
package cn.ixladex.qixiyuan.ui.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.ixladex.qixiyuan.R;
import cn.ixladex.qixiyuan.bean.AppVersionBean;
import cn.ixladex.qixiyuan.bean.KeFuBean;
import cn.ixladex.qixiyuan.bean.MyInfoBean;
import cn.ixladex.qixiyuan.bean.RegisterBean;
import cn.ixladex.qixiyuan.camera.CameraActivity;
import cn.ixladex.qixiyuan.common.ThreadManager;
import cn.ixladex.qixiyuan.im.IMManager;
import cn.ixladex.qixiyuan.model.Resource;
import cn.ixladex.qixiyuan.model.Status;
import cn.ixladex.qixiyuan.ui.activity.AccountSettingActivity;
import cn.ixladex.qixiyuan.ui.activity.DzhszActivity;
import cn.ixladex.qixiyuan.ui.activity.HelpActivity;
import cn.ixladex.qixiyuan.ui.activity.JfscActivity;
import cn.ixladex.qixiyuan.ui.activity.LoginActivity;
import cn.ixladex.qixiyuan.ui.activity.ShareActivity;
import cn.ixladex.qixiyuan.ui.activity.SpdjActivity;
import cn.ixladex.qixiyuan.ui.activity.UserDetailActivity;
import cn.ixladex.qixiyuan.ui.activity.WatchListActivity;
import cn.ixladex.qixiyuan.ui.activity.WdsyActivity;
import cn.ixladex.qixiyuan.ui.activity.ZhczActivity;
import cn.ixladex.qixiyuan.ui.adapter.MeAdapter;
import cn.ixladex.qixiyuan.ui.adapter.models.MeBean;
import cn.ixladex.qixiyuan.ui.widget.CircleImageView;
import cn.ixladex.qixiyuan.utils.ToastUtils;
import cn.ixladex.qixiyuan.utils.httputils.HttpUtils;
import cn.ixladex.qixiyuan.utils.httputils.net.RequestCallBack;
import cn.ixladex.qixiyuan.viewmodel.AppViewModel;
import cn.ixladex.qixiyuan.viewmodel.UserInfoViewModel;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.orhanobut.hawk.Hawk;

import io.rong.imkit.bean.CoinAndScore;
import io.rong.imkit.feature.resend.ResendManager;
import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imkit.userinfo.model.GroupUserInfo;
import io.rong.imkit.utils.RouteUtils;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 说明：个人页面
 */
public class MainMeFragment extends BaseFragment {
    private RecyclerView mRecyclerView;
    private AppViewModel appViewModel;
    private MeAdapter mMeAdapter;
    private String TAG = "MainMeFragment";
    /**
     * Version name of the installed package, read once in onInitView; it stays null when the
     * package lookup fails, and getVersion compares it with the server's version.
     */
    private String localVersion;
    private CircleImageView iv_left_header;
    private TextView tv_name;
    private TextView tv_id;

    private ImageView siv_setting_zhcz;
    private RelativeLayout siv_setting_wdsy;
    private LinearLayout siv_setting_spdj;
    private LinearLayout siv_setting_wdsh;
    private TextView mShTextView;
    /**
     * Backing list for the tool grid; it is emptied and refilled on every successful profile
     * response and then handed to the adapter as the same list instance.
     */
    private List<MeBean> mMeItemList = new ArrayList<>();
    private TextView main_me_y_e;
    private TextView tv_jf_number;
    private String nickName;
    private String mId;
    private String avatar;
    /**
     * Read from Hawk once in onInitView; onResume reuses this field, so every later profile fetch
     * sends this value and not whatever Hawk holds at that moment.
     */
    private String userid;

    @Override
    protected int getLayoutResId() {
        return  R.layout.main_fragment_me_two;
    }

    @Override
    protected void onInitView(Bundle state, Intent intent) {

        iv_left_header = findView(R.id.iv_left_header);
        tv_name = findView(R.id.tv_name);
        tv_id = findView(R.id.tv_id);

        // The ids looked up with the extra true argument are exactly the ids handled in onClick
        // below.
        siv_setting_zhcz = findView(R.id.siv_setting_zhcz, true);
        main_me_y_e = findView(R.id.main_me_y_e);
        siv_setting_wdsy = findView(R.id.siv_setting_wdsy, true);
        tv_jf_number = findView(R.id.tv_jf_number);
        siv_setting_spdj = findView(R.id.siv_setting_spdj, true);
        siv_setting_wdsh = findView(R.id.siv_setting_wdsh, true);
        mShTextView = findView(R.id.sh_text);

        findView(R.id.dh_btn, true);
        findView(R.id.wdzl_ll, true);

        findView(R.id.tv_zi_liao, true);

        mRecyclerView = findView(R.id.gong_ju_recycler);

        localVersion = getLocalVersion(getActivity());

        userid = (String) Hawk.get("userid");
        mMeAdapter = new MeAdapter();
        // Four columns, so the four items that getUserInfo adds for either gender fill one row.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(),4));
        mRecyclerView.setAdapter(mMeAdapter);

        getUserInfo(userid);

        mMeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The switch dispatches on the item's display text, so each case label must match,
                // character for character, the text given to a MeBean in getUserInfo; a text with
                // no matching case does nothing.
                MeBean data = mMeAdapter.getData().get(position);
                String text = data.getText();
                switch (text) {
                    case "打招呼设置":
                        startActivity(new Intent(getActivity(), DzhszActivity.class).putExtra("ispick",false).putExtra("type",0));
                        break;
                    case "邀请有奖":
                        startActivity(new Intent(getActivity(), ShareActivity.class));
                        break;
                    case "美颜功能":
                        startActivity(new Intent(getActivity(), CameraActivity.class));
                        break;
                    case "联系客服":
                        // Opens an external web chat page in whichever app handles ACTION_VIEW for
                        // that address, not in this app's own IM conversation.
                        Uri uri = Uri.parse("https://ekf.xianshangzixun.com/web/im?cptid=YOUR_CPTID");
                        startActivity(new Intent(Intent.ACTION_VIEW, uri));
                        break;
                    case "帮助与反馈":
                        startActivity(new Intent(getActivity(), HelpActivity.class));
                        break;
                    case "账号设置":
                        startActivity(new Intent(getActivity(), AccountSettingActivity.class));
                        break;
                }
            }
        });
    }

    /**
     * Both call sites pass the id stored in Hawk, so userid and my_userid carry the same value
     * here; the callback updates views, so it must run while the views from onInitView exist.
     */
    private void getUserInfo(String user_id) {
        Map<String, String> map = new HashMap<>();
        map.put("userid",user_id);
        map.put("my_userid", (String) Hawk.get("userid"));
        HttpUtils.postHttpMessage("https://www.sample-app.example/api/user/getUserInfo", map, MyInfoBean.class, new RequestCallBack<MyInfoBean>() {
            @Override
            public void requestSuccess(MyInfoBean bean) {
                // Only code 1 counts as success; any other code goes to the branch that checks the
                // exact message text.
                if (bean.getCode() == 1) {
                    if (bean.getData().getIsfrozen() == 1) {
                        new AlertDialog.Builder(getContext())
                                .setTitle("账号冻结通知")
                                .setMessage(bean.getData().getFrozenReason().isEmpty() ? "账号已被冻结" : bean.getData().getFrozenReason())
                                .setPositiveButton("确认", null)
                                .create().show();
                        // Pending resend messages are dropped first, so nothing queued is sent on
                        // behalf of the account after sign-out.
                        ResendManager.getInstance().removeAllResendMessage();
                        // This reset of the eight flags plus deleting seeId appears in all four
                        // sign-out branches of this file; a new login flag has to be added to each
                        // copy.
                        Hawk.put("isLogin",0);
                        Hawk.put("isRegister",0);
                        Hawk.put("isSetPhone",0);
                        Hawk.put("isSetGender",0);
                        Hawk.put("isSetAvatar",0);
                        Hawk.put("isSetIdcard",0);
                        Hawk.put("isSetCardPic",0);
                        Hawk.put("isCardVerify",0);
                        Hawk.delete("seeId");

                        // The background thread waits 5000 ms so the freeze dialog stays readable
                        // before the redirect; an interrupt only ends the wait early.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Thread.sleep(5000);
                                } catch (InterruptedException ignored) {

                                }
                                // logout runs even when the fragment has already left its
                                // activity, so the view-model state is cleared in both cases.
                                logout();
                                // Left within the wait: the flags are cleared, so the next
                                // start goes to log-in.
                                if (getActivity() == null) {
                                    return;
                                }
                                sendLogoutNotify();
                                Intent intent = new Intent(getContext(), LoginActivity.class);
                                startActivity(intent);
                                getActivity().finish();
                            }
                        }).start();
                        // Returning here skips caching the profile and filling the views for a
                        // frozen account.
                        return;
                    }
                    // The empty-string prefix stores a String even for non-string fields; a null
                    // field value becomes the text "null".
                    Hawk.put("avatar",""+bean.getData().getAvatar());
                    Hawk.put("realname",bean.getData().getRealname());
                    Hawk.put("aliaccount",bean.getData().getAliaccount());
                    Hawk.put("idcard",bean.getData().getIdcard());
                    Hawk.put("nickName",bean.getData().getNickname());
                    Hawk.put("cardverify",""+bean.getData().getCardVerify());
                    // When the avatar verify value is the string "2", the avatar flag is reset to
                    // 0 even though the user stays signed in.
                    if ((bean.getData().getAvatarVerify()).equals("2"))
                        Hawk.put("isSetAvatar", 0);
                    Hawk.put("cardurl",""+bean.getData().getCardurl());
                    Hawk.put("mobile",""+bean.getData().getMobile());
                    Hawk.put("persionId",""+bean.getData().getPersionId());
                    Hawk.put("nickname",""+bean.getData().getNickname());
                    nickName = bean.getData().getNickname();
                    mId = ""+bean.getData().getPersionId();
                    avatar = bean.getData().getAvatar();

                    tv_jf_number.setText(String.valueOf(bean.getData().getScore()));
                    main_me_y_e.setText("账户余额："+ bean.getData().getMoney() +"金币");
                    tv_name.setText(bean.getData().getNickname());
                    tv_id.setText("ID：" + String.valueOf(bean.getData().getPersionId()));

                    // The response may arrive after the fragment has left its activity; the guard
                    // skips the image load in that case.
                    if (getActivity() != null) {
                        Glide.with(getActivity()).load("https://www.sample-app.example/"+bean.getData().getAvatar()).placeholder(R.drawable.share_default).into(iv_left_header);
                    }

                    // The list is rebuilt from scratch so repeated refreshes, such as each
                    // onResume, do not add duplicate items.
                    if (mMeItemList.size()!=0) {
                        mMeItemList.clear();
                    }
                    // Example: gender 1 with invite_open 1 gives invite, contact, help and account
                    // settings; any other gender gives greeting settings, contact, help and
                    // account settings, and never the invite item.
                    if (bean.getData().getGender()==1) {
                        siv_setting_spdj.setVisibility(View.GONE);
                        mShTextView.setText("我的守护");

                        // The earnings row is shown only when the score is above zero; a score of
                        // 0 hides it.
                        if (bean.getData().getScore()>0) {
                            siv_setting_wdsy.setVisibility(View.VISIBLE);
                        } else {
                            siv_setting_wdsy.setVisibility(View.GONE);
                        }

                    } else {
                        mMeItemList.add(new MeBean(R.drawable.me_dzh, "打招呼设置"));
                        mShTextView.setText("守护我的");
                    }
                    if (bean.getData().getInvite_open()==1 && bean.getData().getGender()==1)
                        mMeItemList.add(new MeBean(R.drawable.me_yqyj, "邀请有奖"));
                    mMeItemList.add(new MeBean(R.drawable.me_lxkf, "联系客服"));
                    mMeItemList.add(new MeBean(R.drawable.me_bzyfk, "帮助与反馈"));
                    mMeItemList.add(new MeBean(R.drawable.me_zhsz, "账号设置"));
                    mMeAdapter.setNewData(mMeItemList);

                    // Money and score are also published to the IM kit's static holder so chat
                    // screens can read them.
                    CoinAndScore.setCion(bean.getData().getMoney());
                    CoinAndScore.setScore(bean.getData().getScore());
                    Log.e(TAG, "requestSuccess: coin="+CoinAndScore.getCoin() );

                    // Refreshing the IM user cache with the fresh nickname and full avatar URL
                    // also triggers mUserDataObserver below for the current user.
                    UserInfo userInfo = new UserInfo(user_id,bean.getData().getNickname(), Uri.parse("https://www.sample-app.example/"+bean.getData().getAvatar()));
                    RongUserInfoManager.getInstance().refreshUserInfoCache(userInfo);

                    // Token renewal is attempted only after a successful, non-frozen profile load.
                    refreshLogin(userid);
                } else {
                    // Only these two exact messages sign the user out; any other failure text
                    // leaves the page and the stored flags unchanged.
                    if (bean.getMsg().equals("用户信息查询失败")) {
                        showToast("账号已注销");
                        ResendManager.getInstance().removeAllResendMessage();
                        Hawk.put("isLogin",0);
                        Hawk.put("isRegister",0);
                        Hawk.put("isSetPhone",0);
                        Hawk.put("isSetGender",0);
                        Hawk.put("isSetAvatar",0);
                        Hawk.put("isSetIdcard",0);
                        Hawk.put("isSetCardPic",0);
                        Hawk.put("isCardVerify",0);
                        Hawk.delete("seeId");
                        logout();
                        sendLogoutNotify();
                        Intent intent = new Intent(getContext(), LoginActivity.class);
                        startActivity(intent);
                        getActivity().finish();
                    } else if (bean.getMsg().equals("请登录后操作")) {
                        Hawk.put("isLogin",0);
                        Hawk.put("isRegister",0);
                        Hawk.put("isSetPhone",0);
                        Hawk.put("isSetGender",0);
                        Hawk.put("isSetAvatar",0);
                        Hawk.put("isSetIdcard",0);
                        Hawk.put("isSetCardPic",0);
                        Hawk.put("isCardVerify",0);
                        Hawk.delete("seeId");
                        logout();
                        sendLogoutNotify();
                        Intent intent = new Intent(getContext(), LoginActivity.class);
                        startActivity(intent);
                        getActivity().finish();
                    }
                }
            }

            @Override
            public void requestError(String message, int state) {
                // Network failures are only logged; the views keep whatever the last successful
                // response set.
                Log.e(TAG, "requestSuccess: getUserInfo fail"+message );
            }
        });
    }

    /**
     * tokenExpire is stored in Unix seconds, and the default of 0 makes the first call always
     * refresh. After a success the expiry becomes now plus 1296000 s, which is 15 days, so calls
     * inside that window send no request.
     */
    private void refreshLogin(String userId) {
        if (Hawk.get("tokenExpire", 0L) < System.currentTimeMillis()/1000) {
            Map<String, String> map = new HashMap<>();
            map.put("user_id",userId);
            HttpUtils.postHttpMessage("https://www.sample-app.example/api/User/refresh", map, RegisterBean.class, new RequestCallBack<RegisterBean>() {
                @Override
                public void requestSuccess(RegisterBean bean) {
                    if (bean.getCode() == 1) {
                        // The refresh response also updates the stored idcard verification flag.
                        Hawk.put("isSetIdcard",bean.getData().getUserinfo().getIdcardVerify());
                        Hawk.put("tokenExpire",System.currentTimeMillis()/1000+1296000);
                    } else {
                        // Only the "account does not exist" message signs out here; other error
                        // codes keep the old expiry, so the next call tries again.
                        if (bean.getMsg().equals("账户不存在")) {
                            Hawk.put("isLogin",0);
                            Hawk.put("isRegister",0);
                            Hawk.put("isSetPhone",0);
                            Hawk.put("isSetGender",0);
                            Hawk.put("isSetAvatar",0);
                            Hawk.put("isSetIdcard",0);
                            Hawk.put("isSetCardPic",0);
                            Hawk.put("isCardVerify",0);
                            Hawk.delete("seeId");
                            logout();
                            sendLogoutNotify();
                            Intent intent = new Intent(getContext(), LoginActivity.class);
                            startActivity(intent);
                            getActivity().finish();
                        }
                    }
                }

                @Override
                public void requestError(String message, int state) {
                    Log.e(TAG, "requestSuccess: refresh fail"+message );
                }
            });
        }
    }

    /**
     * Sends an implicit broadcast with the logout action name for receivers elsewhere in the app;
     * it needs an attached context, because getContext() is dereferenced.
     */
    public void sendLogoutNotify() {
        Intent intent = new Intent("com.rong.im.action.logout");
        getContext().sendBroadcast(intent);
    }

    /**
     * userInfoViewModel is assigned only in onInitViewModel; until then this does nothing.
     */
    private void logout() {
        if(userInfoViewModel != null){
            userInfoViewModel.logout();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetching on every resume keeps the balance, score and grid current after returning
        // from top-up, earnings or settings screens.
        getUserInfo(userid);

        if (!TextUtils.isEmpty(IMManager.getInstance().getCurrentId())) {
            // If the IM cache has no entry for the current IM user, the view model is asked to
            // load it; the result arrives through the LiveData observer set up in onInitViewModel.
            if (RongUserInfoManager.getInstance().getUserInfo(IMManager.getInstance().getCurrentId()) == null) {
                userInfoViewModel.requestUserInfo(IMManager.getInstance().getCurrentId());
            }
        }
    }

    @Override
    protected void onInitViewModel() {
        // Scoped to the activity, so the instance is shared with other fragments of the same
        // activity.
        appViewModel = ViewModelProviders.of(getActivity()).get(AppViewModel.class);
        // Registered here and removed in onDestroy; both steps have to stay paired.
        RongUserInfoManager.getInstance().addUserDataObserver(mUserDataObserver);

        userInfoViewModel = ViewModelProviders.of(this).get(UserInfoViewModel.class);
        // The view model is scoped to this fragment, but the observer uses the activity as
        // lifecycle owner, so it stays registered as long as the activity is alive.
        userInfoViewModel.getUserInfo().observe(getActivity(), new Observer<Resource<cn.ixladex.qixiyuan.db.model.UserInfo>>() {
            @Override
            public void onChanged(Resource<cn.ixladex.qixiyuan.db.model.UserInfo> userInfoResource) {
                if (userInfoResource.data != null) {
                    cn.ixladex.qixiyuan.db.model.UserInfo info = userInfoResource.data;
                    tv_name.setText(info.getName());
                    // The name is set for any status once data is present, but the avatar is
                    // loaded only on SUCCESS or ERROR; a LOADING result with cached data updates
                    // the name only, and an empty portrait keeps the current image.
                    if (userInfoResource.status == Status.SUCCESS || userInfoResource.status == Status.ERROR) {
                        //判断头像是否为空
                        if (!TextUtils.isEmpty(info.getPortraitUri())) {
                            if (getActivity()!=null) {
                                Glide.with(getActivity()).load(info.getPortraitUri()).placeholder(R.drawable.share_default).into(iv_left_header);
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void onClick(View v, int id) {
        // tv_zi_liao and wdzl_ll share one case and both open the user's own detail page by
        // passing the stored id as target_id.
        switch (id) {
            case R.id.tv_zi_liao:
            case R.id.wdzl_ll:
                Intent intent = new Intent(getContext(), UserDetailActivity.class);
                intent.putExtra("target_id", (String) Hawk.get("userid"));
                getActivity().startActivity(intent);
                break;
            //我的收益
            case R.id.siv_setting_wdsy:
                startActivity(new Intent(getActivity(), WdsyActivity.class));
                break;
            case R.id.siv_setting_zhcz:
                startActivity(new Intent(getActivity(), ZhczActivity.class));
                break;
            case R.id.siv_setting_spdj:
                startActivity(new Intent(getActivity(), SpdjActivity.class));
                break;
            case R.id.siv_setting_wdsh:
                startActivity(new Intent(getActivity(), WatchListActivity.class));
                break;
            case R.id.dh_btn:
                // The withdrawal screen needs the real name, payout account and ID number that
                // getUserInfo caches; if any of them is null or empty, a toast is shown and
                // nothing opens.
                if (TextUtils.isEmpty((String) Hawk.get("realname"))
                        || TextUtils.isEmpty((String) Hawk.get("aliaccount"))
                        || TextUtils.isEmpty((String) Hawk.get("idcard"))) {
                    showToast("未设置提现账号请先进入我的收益设置提现账号");
                    return;
                }
                startActivity(new Intent(getActivity(),JfscActivity.class));
                break;
        }
    }

    /**
     * Posts the user id, and on code 1 opens a private IM conversation with the returned service
     * id; other codes show the server message, and network errors are ignored.
     */
    private void getKefu() {
        Map<String, String> map = new HashMap<>();
        map.put("userid",userid);
        HttpUtils.postHttpMessage("https://www.sample-app.example/api/userservice/get", map, KeFuBean.class, new RequestCallBack<KeFuBean>() {
            @Override
            public void requestSuccess(KeFuBean bean) {
                if (bean.getCode() == 1) {
                    RouteUtils.routeToConversationActivity(getContext(), Conversation.ConversationType.PRIVATE, ""+bean.getData().getServiceId());
                } else {
                    showToast(bean.getMsg());
                }
            }

            @Override
            public void requestError(String message, int state) {

            }
        });
    }

    private void getVersion() {
        // On code 1, the server version string goes through hasNewVersion; if it is newer, a toast
        // is shown and the download page opens in a browser through ACTION_VIEW.
        HttpUtils.postHttpMessage("https://www.sample-app.example/api/config/appVersion", new HashMap(), AppVersionBean.class, new RequestCallBack<AppVersionBean>() {
            @Override
            public void requestSuccess(AppVersionBean bean) {
                if (bean.getCode() == 1) {
                    if (hasNewVersion(localVersion, bean.getData().getValue())) {
                        ToastUtils.showToast("有新版本，请在浏览器下载");
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri content_url = Uri.parse(String.format("%sindex/download/", "https://www.sample-app.example/"));
                        intent.setData(content_url);
                        startActivity(intent);
                    } else {
                        showToast("您已经是最新版本");
                    }
                } else {
                    showToast(bean.getMsg());
                }
            }

            @Override
            public void requestError(String message, int state) {
                showToast(message);
            }
        });
    }

    /**
     * Returns the package's versionName, or null when PackageManager cannot find the package.
     */
    private String getLocalVersion(Context ctx) {
        String localVersion = null;
        try {
            PackageInfo packageInfo = ctx.getPackageManager()
                    .getPackageInfo(ctx.getPackageName(), 0);
            localVersion = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return localVersion;
    }

    /**
     * Compares dot-separated parts left to right and returns true as soon as a server part is
     * numerically larger than the local part at the same position. If the server string has more
     * parts than the local one, the check ends with false. Example: now "1.2.3", last "1.3" gives
     * 1 vs 1, then 3 > 2, so true; now "1.2", last "1.2.1" reaches the third part with no local
     * part, so false. A non-numeric part makes parseInt throw NumberFormatException.
     */
    private boolean hasNewVersion(String now, String last) {
        String[] strings_now = now.split("\\.");
        String[] strings_last = last.split("\\.");

        if (strings_now.length <= 0 || strings_last.length <= 0) {
            return false;
        }
        for (int i = 0; i < strings_last.length; i++) {
            if (i > strings_now.length - 1) {
                return false;
            }
            if (Integer.parseInt(strings_last[i]) > Integer.parseInt(strings_now[i])) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the observer added in onInitViewModel, so the IM manager stops calling back
        // into this destroyed fragment.
        RongUserInfoManager.getInstance().removeUserDataObserver(mUserDataObserver);
    }

    /**
     * Reacts only to updates for the user currently connected to IM; updates for other users,
     * groups and group members are ignored.
     */
    private RongUserInfoManager.UserDataObserver mUserDataObserver = new RongUserInfoManager.UserDataObserver() {
        @Override
        public void onUserUpdate(UserInfo info) {
            // 只刷新当前登录用户的头像和昵称
            if (info != null && getActivity() != null) {
                if (info.getUserId().equals(RongIMClient.getInstance().getCurrentUserId())) {
                    // The view work is posted to the UI thread, and getActivity is checked again
                    // inside the runnable because the fragment can detach before the runnable
                    // runs.
                    ThreadManager.getInstance().runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            if (getActivity() != null) {
                                Glide.with(getActivity()).load(info.getPortraitUri()).placeholder(R.drawable.share_default).into(iv_left_header);
                            }
                            tv_name.setText(info.getName());
                        }
                    });
                }
            }
        }

        @Override
        public void onGroupUpdate(Group group) {

        }

        @Override
        public void onGroupUserInfoUpdate(GroupUserInfo groupUserInfo) {

        }
    };

    /**
     * Declared here but assigned in onInitViewModel; logout guards against it still being null.
     */
    private UserInfoViewModel userInfoViewModel;
}
