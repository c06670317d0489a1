/*
 * Shows the signed-in user's invite code and lets them share a download link built from it. It
 * also lists either an invitation ranking or the user's own invitations in one RecyclerView,
 * swapping the adapter on each tab switch. The field code starts null and is filled asynchronously
 * by initData(). showShareDialog() and onActivityResult() both read it, so sharing before that
 * response arrives only shows a toast. The share dialog is started with request code 20112, and
 * its result comes back through onActivityResult(), which either opens a QR-code screen or
 * forwards the channel and status to ShareCallBack.
 */
package cn.ixladex.qixiyuan.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.ixladex.qixiyuan.R;
import cn.ixladex.qixiyuan.bean.MyShareBean;
import cn.ixladex.qixiyuan.bean.ShareCodeBean;
import cn.ixladex.qixiyuan.share.library.ShareCallBack;
import cn.ixladex.qixiyuan.share.library.bean.ShareEntity;
import cn.ixladex.qixiyuan.share.library.util.ShareUtil;
import cn.ixladex.qixiyuan.ui.BaseActivity;
import cn.ixladex.qixiyuan.ui.adapter.ShareListAdapter;
import cn.ixladex.qixiyuan.utils.StatusBarUtil;
import cn.ixladex.qixiyuan.utils.httputils.HttpUtils;
import cn.ixladex.qixiyuan.utils.httputils.net.RequestCallBack;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.CenterPopupView;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ShareActivity extends BaseActivity {


    private TextView tv_code, tv_wdyq, tv_jlph, tv_hdgz;
    private String userid;
    private ShareListAdapter mAdapter;
    private RecyclerView mRecyclerView;
    /**
     * Tab indicator views: the tab click handlers always set one VISIBLE and the other INVISIBLE,
     * so exactly one marks the selected tab.
     */
    private View v_wdyq, v_jlph;
    private Button bt_share;
    /**
     * Invite code from the share endpoint; null until initData() succeeds and unchanged if that
     * request fails.
     */
    private String code;
    private LinearLayout ll_bottom;
    private LinearLayout ll_jlph, ll_wdyq;
    private RelativeLayout iv_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        initStatusBar();
        // Read once here and used as the userid parameter of initData() and initMyShare(); a later
        // change in Hawk is not seen by this screen.
        userid = Hawk.get("userid");
        tv_code = findViewById(R.id.tv_code);
        tv_wdyq = findViewById(R.id.tv_wdyq);
        tv_jlph = findViewById(R.id.tv_jlph);
        tv_hdgz = findViewById(R.id.tv_hdgz);
        bt_share = findViewById(R.id.bt_share);
        ll_jlph = findViewById(R.id.ll_jlph);
        ll_wdyq = findViewById(R.id.ll_wdyq);
        ll_bottom = findViewById(R.id.ll_bottom);
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareActivity.this.finish();
            }
        });
        v_wdyq = findViewById(R.id.v_wdyq);
        v_jlph = findViewById(R.id.v_jlph);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        tv_hdgz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isDestroyOnDismiss(true) drops the popup on close, so each tap builds a fresh
                // NoticePopup.
                new XPopup.Builder(ShareActivity.this)
                        .moveUpToKeyboard(false)
                        .isDestroyOnDismiss(true)
                        .asCustom(new NoticePopup(ShareActivity.this))
                        .show();
            }
        });
        // Each switch to this tab fetches the ranking again and replaces the adapter.
        ll_jlph.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_jlph.setTextColor(getResources().getColor(R.color.app_theme));
                tv_wdyq.setTextColor(getResources().getColor(R.color.app_color_black));
                v_jlph.setVisibility(View.VISIBLE);
                v_wdyq.setVisibility(View.INVISIBLE);
                initShareList();
            }
        });

        // Mirror of the ranking tab: swaps the highlight and indicator, then reloads the user's
        // own invitations with adapter type 2.
        ll_wdyq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_jlph.setTextColor(getResources().getColor(R.color.app_color_black));
                tv_wdyq.setTextColor(getResources().getColor(R.color.app_theme));
                v_jlph.setVisibility(View.INVISIBLE);
                v_wdyq.setVisibility(View.VISIBLE);
                initMyShare();
            }
        });

        bt_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShareDialog();
            }
        });

        // Asynchronous; code stays null until the response arrives, even though the share button
        // is already clickable.
        initData();
        // Only gender "0" shows the bottom area and loads "my invitations" at start; for any other
        // value the list stays empty until a tab is tapped.
        if (Hawk.get("gender").equals("0")) {
            ll_bottom.setVisibility(View.VISIBLE);
            initMyShare();
        } else {
            ll_bottom.setVisibility(View.GONE);
        }

    }

    /**
     * Posts an empty parameter map and builds a new type-1 adapter on every call; a non-1 response
     * code installs an empty list so the previous tab's rows are cleared. For example, 25 entries
     * give subList(0, 10), while 3 entries give subList(0, 3).
     */
    private void initShareList() {
        Map<String, String> map = new HashMap<>();
        HttpUtils.postHttpMessage("https://www.dating.example/api/userinvitation/Rankinglist", map, MyShareBean.class, new RequestCallBack<MyShareBean>() {
            @Override
            public void requestSuccess(MyShareBean bean) {
                if (bean.getCode() == 1) {
                    // Shows at most the first 10 ranking entries.
                    mAdapter = new ShareListAdapter(ShareActivity.this, 1, R.layout.item_share_list, bean.getData().subList(0, Math.min(10, bean.getData().size())));
                } else {
                    mAdapter = new ShareListAdapter(ShareActivity.this, 1, R.layout.item_share_list, new ArrayList());
                }
                mRecyclerView.setAdapter(mAdapter);
            }

            @Override
            public void requestError(String message, int errorCode) {
                // On a transport error the adapter is not replaced, so whatever the list showed
                // before stays visible.
                showToast(message);
            }
        });
    }

    /**
     * Same flow as initShareList() but sends userid, uses adapter type 2 and shows the whole
     * returned list with no cap.
     */
    private void initMyShare() {
        Map<String, String> map = new HashMap<>();
        map.put("userid", userid);
        HttpUtils.postHttpMessage("https://www.dating.example/api/userinvitation/Myinvitation", map, MyShareBean.class, new RequestCallBack<MyShareBean>() {
            @Override
            public void requestSuccess(MyShareBean bean) {
                if (bean.getCode() == 1) {
                    mAdapter = new ShareListAdapter(ShareActivity.this, 2, R.layout.item_share_list, bean.getData());
                } else {
                    mAdapter = new ShareListAdapter(ShareActivity.this, 2, R.layout.item_share_list, new ArrayList());
                }
                mRecyclerView.setAdapter(mAdapter);
            }

            @Override
            public void requestError(String message, int errorCode) {
                showToast(message);
            }
        });
    }

    public void showShareDialog() {
        // isEmpty covers both the null start value and an empty code from the server.
        if (TextUtils.isEmpty(code)) {
            showToast("获取邀请码失败");
        } else {
            ShareEntity shareEntity = new ShareEntity("七夕缘，找到懂你的另一半", "真实，靠谱的单身男女交友平台");
            // The same format string is rebuilt in onActivityResult() for the QR screen; both must
            // stay identical so the shared link and the QR code point to the same page.
            shareEntity.setUrl(String.format("%sindex/download/?code=%s", "https://www.dating.example/", code));
            shareEntity.setImgUrl("https://www.dating.example//uploads/20220331/0d671473ab552cfc231a1db6cfc6917c.png");
            // 20112 must match the check in onActivityResult(), or the share result is ignored.
            ShareUtil.showShareDialog(this, shareEntity, 20112);
        }
    }


    /**
     * Non-static inner popup that shows the pop_hdgz layout; both the close icon and rl_zdl just
     * dismiss it.
     */
    public class NoticePopup extends CenterPopupView {
        public NoticePopup(Context context) {
            super(context);
        }

        @Override
        protected void onCreate() {
            super.onCreate();
            RelativeLayout rl_zdl = findViewById(R.id.rl_zdl);
            ImageView iv_close = findViewById(R.id.iv_close);
            iv_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            rl_zdl.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }

        @Override
        protected int getImplLayoutId() {
            return R.layout.pop_hdgz;
        }
    }

    /**
     * Failures are silent: requestError does nothing and a non-1 code leaves code null and tv_code
     * unchanged.
     */
    private void initData() {
        final Map<String, String> map = new HashMap<>();
        map.put("userid", userid);
        HttpUtils.postHttpMessage("https://www.dating.example/api/userinvitation/share", map, ShareCodeBean.class, new RequestCallBack<ShareCodeBean>() {
            @Override
            public void requestSuccess(ShareCodeBean bean) {
                if (bean.getCode() == 1) {
                    code = bean.getData().getRandCode();
                    tv_code.setText(code);
                }
            }

            @Override
            public void requestError(String message, int errorCode) {
            }
        });
    }

    private void initStatusBar() {
        StatusBarUtil.setRootViewFitsSystemWindows(this, false);
        StatusBarUtil.setTranslucentStatus(this);
        if (!StatusBarUtil.setStatusBarDarkTheme(this, false)) {
            //不支持设置深色风格时直接设置状态栏颜色
            StatusBarUtil.setStatusBarColor(this, 0);
        }
    }


    /**
     * Both extras default to -1 when absent. Channel value 4 opens QrCodeDisplayActivity with the
     * download link for the current code; every other value, including -1, goes to
     * onShareCallback().
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 20112 && data != null) {
            int intExtra = data.getIntExtra("extra_show_channel", -1);
            int intExtra1 = data.getIntExtra("extra_share_status", -1);
            if (intExtra == 4) {
                startActivity(new Intent(this, QrCodeDisplayActivity.class).putExtra("qrcode", String.format("%sindex/download/?code=%s", "https://www.dating.example/", code)));
            } else {
                onShareCallback(intExtra, intExtra1);
            }

        }
    }

    private void onShareCallback(int channel, int status) {
        // A new ShareCallBack is created per result, so no state is carried between shares.
        ShareCallBack callBack = new ShareCallBack();
        callBack.onShareCallback(channel, status);
    }

    /**
     * Uses the overload with an extra 15 argument, an empty title and text, and the big-image
     * flag. It keeps request code 20112, so its result goes through the same onActivityResult()
     * branch.
     */
    public void shareBigImg() {
        ShareEntity shareEntity = new ShareEntity("", "");
        shareEntity.setShareBigImg(true);
        // 本地图片文件地址
        shareEntity.setImgUrl("/storage/sdcard0/Android/data/com.xyzlf.share/files/com.xyzlf.share_share_pic.png");
        ShareUtil.showShareDialog(this, 15, shareEntity, 20112);
    }
}
