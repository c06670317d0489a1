/*
 * Shows a two-column grid of recommended users loaded page by page from the server, with a banner
 * carousel above it and, for some stored user ids, an auto-scrolling gift-ranking header. Location
 * fixes from the location client are kept in fields and in Hawk, posted to the profile endpoint
 * until one post succeeds, and used to label each user's distance. Pull-to-refresh and onResume
 * reload page 1, and the adapter's load-more callback fetches the next page, with the shared page
 * and count fields driving both. PldzhPopup samples nine loaded users and sends the voice and text
 * items chosen through onActivityResult to the checked ones in one request.
 */
package cn.ixladex.qixiyuan.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.ixladex.qixiyuan.R;
import cn.ixladex.qixiyuan.bean.EditInfoBean;
import cn.ixladex.qixiyuan.bean.HomeUserBean;
import cn.ixladex.qixiyuan.bean.TvBean;
import cn.ixladex.qixiyuan.ui.activity.DzhszActivity;
import cn.ixladex.qixiyuan.ui.activity.LoginActivity;
import cn.ixladex.qixiyuan.ui.activity.SearchActivity;
import cn.ixladex.qixiyuan.ui.activity.TvListActivity;
import cn.ixladex.qixiyuan.ui.activity.UserDetailActivity;
import cn.ixladex.qixiyuan.ui.activity.WebHtmlActivity;
import cn.ixladex.qixiyuan.ui.adapter.ManListAdapter;
import cn.ixladex.qixiyuan.ui.adapter.PldzhAdapter;
import cn.ixladex.qixiyuan.ui.adapter.TvAdapter;
import cn.ixladex.qixiyuan.ui.adapter.models.BannerBean;
import cn.ixladex.qixiyuan.ui.adapter.models.ShaiXuanBean;
import cn.ixladex.qixiyuan.utils.ToastUtils;
import cn.ixladex.qixiyuan.utils.Utils;
import cn.ixladex.qixiyuan.utils.httputils.HttpUtils;
import cn.ixladex.qixiyuan.utils.httputils.net.RequestCallBack;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.orhanobut.hawk.Hawk;
import com.stx.xhb.androidx.XBanner;

import io.rong.imkit.bean.DzhBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class WomanListFragment extends Fragment {
    private String TAG = "UserListFragment";
    /**
     * Handed to ManListAdapter in initAdapter. getData clears and refills it on a refresh and
     * appends on load-more, so it mirrors the users shown, and PldzhPopup samples from it.
     */
    private List<HomeUserBean.DataBeanX.DataBean> mUserList = new ArrayList<>();
    private List<BannerBean.DataBean> mBannerList = new ArrayList<>();

    private SwipeRefreshLayout swipeLayout;
    private XBanner mXBanner;
    private RecyclerView mRecyclerView;
    private ManListAdapter mAdapter;

    private LoadingPopupView pop;

    private TvAdapter tvAdapter;
    private LinearLayoutManager linearLayoutManager;
    private Runnable roll;
    private RecyclerView rv_tv;

    /**
     * Request code for picking a voice item in DzhszActivity. onActivityResult matches it against
     * the returned code, as it does SELECT_MESSAGE for text items.
     */
    private int SELECT_AUDIO = 111;
    private int SELECT_MESSAGE = 222;
    /**
     * Counts successful mass sends. Each success decrements it; when it reaches 0 the send time is
     * stored as pldzh_last_time and it resets to 10. So every tenth success starts the 5-minute
     * wait. As an instance field it starts again at 10 whenever the fragment is recreated.
     */
    private int pldzh_limit = 10;
    /**
     * Current voice and text selection, shared by the popup and onActivityResult. Each stays null
     * until it is restored from Hawk or picked.
     */
    private DzhBean.DataBean.VoiceBean voice;
    private DzhBean.DataBean.TextBean message;
    private TextView tv_voice;
    private TextView tv_message;
    private PldzhPopup pldzhPopup;
    /**
     * Set in onCreateView from ManListFragment.startLocation, and stopped and destroyed in
     * onDestroy.
     */
    public AMapLocationClient mlocationClient = null;

    public AMapLocationClientOption mLocationOption = null;

    /**
     * A fix is used only when it is non-null with error code 0. Its coordinates go into the fields
     * read by getData and into Hawk. They are posted to the profile endpoint only while
     * isCommitLocation is false, so after one successful post later fixes just update the stored
     * values.
     */
    public AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            if (amapLocation != null) {
                if (amapLocation.getErrorCode() == 0) {
                    mLongitude = amapLocation.getLongitude();
                    mLatitude = amapLocation.getLatitude();
                    Hawk.put("longitude", mLongitude);
                    Hawk.put("latitude", mLatitude);
                    if (!isCommitLocation) {
                        postMessage(mLongitude + "", mLatitude + "", amapLocation.getCity());
                        page = 1;
                    }
                }
            }
        }
    };
    /**
     * Becomes true only when the profile post returns code 1. From then on mLocationListener stops
     * posting.
     */
    private boolean isCommitLocation = false;

    /**
     * Posts the stored userid and both coordinates as strings. On code 1 it marks the location as
     * committed. On any other code it toasts the server message, and if that message equals the
     * fixed login-required text it also broadcasts a logout, opens LoginActivity and finishes the
     * host activity. Network errors are only toasted, and the flag stays false so the next fix
     * posts again.
     */
    private void postMessage(String longitude, String latitude, String city) {
        Map<String, String> map = new HashMap<>();
        map.put("userid", (String) Hawk.get("userid"));
        map.put("longitude", longitude);
        map.put("latitude", latitude);

        HttpUtils.postHttpMessage("https://www.host.example/api/user/profile", map, EditInfoBean.class, new RequestCallBack<EditInfoBean>() {
            @Override
            public void requestSuccess(EditInfoBean bean) {
                if (bean.getCode() == 1) {
                    isCommitLocation = true;
                } else {
                    if (bean.getMsg().equals("请登录后操作")) {
                        sendLogoutNotify();
                        Intent intent = new Intent(getContext(), LoginActivity.class);
                        startActivity(intent);
                        getActivity().finish();
                    }
                    ToastUtils.showToast(bean.getMsg());
                }
            }

            @Override
            public void requestError(String msg, int code) {
                ToastUtils.showToast(msg);
            }
        });
    }

    /**
     * 登出成功，发送通知到 UI 更新
     */
    public void sendLogoutNotify() {
        // Sends an implicit broadcast with this action string, so any receiver registered for it
        // can react to the logout.
        Intent intent = new Intent("com.rong.im.action.logout");
        getContext().sendBroadcast(intent);
    }

    public static WomanListFragment getInstance() {
        WomanListFragment mUserListFragment = new WomanListFragment();
        return mUserListFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e(TAG, "onCreate: " + getTag() + "======" + getId());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false for attach leaves it to the fragment machinery to add the returned view to
        // the container.
        View view = inflater.inflate(R.layout.fr_woman_list, container, false);
        mXBanner = view.findViewById(R.id.banner);
        mRecyclerView = view.findViewById(R.id.recyclerView);

        swipeLayout = view.findViewById(R.id.swipeLayout);
        swipeLayout.setColorSchemeResources(R.color.app_theme);

        ImageButton ib_pldzh = view.findViewById(R.id.ib_pldzh);

        RelativeLayout iv_search = view.findViewById(R.id.iv_search);
        iv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), SearchActivity.class));
            }
        });
        ib_pldzh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new popup is built on every click and kept in pldzhPopup, because the popup's
                // close button dismisses through that field. The popup is destroyed on dismiss, so
                // each opening samples users again.
                pldzhPopup = new PldzhPopup(getContext());
                new XPopup.Builder(getContext())
                        .moveUpToKeyboard(false)
                        .isDestroyOnDismiss(true)
                        .asCustom(pldzhPopup)
                        .show();
            }
        });

        // A refresh always restarts at page 1. getData resets page itself as well, so the
        // assignment here is redundant but harmless.
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                getData(false);
                // The ranking header exists only for the users initBanner adds it for.
                if (rv_tv != null) {
                    initTvData();
                }
            }
        });

        // Two-column grid. The adapter and its load-more listener are attached to this
        // RecyclerView in initAdapter.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        Log.e(TAG, "onCreateView: ");


        // initAdapter must run before getData, because the response handlers call mAdapter. The
        // first page is loaded by onResume.
        initAdapter();
        page = 1;
        // Posts the current field values right away. Before any fix they are still the -1
        // sentinels, sent as the string "-1.0".
        postMessage(mLongitude + "", mLatitude + "", (String) Hawk.get("city"));
        // Fixes from the started client arrive in mLocationListener.
        mlocationClient = ManListFragment.startLocation(getContext(), mLocationListener);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads page 1 on every resume, including the first. Returning from a detail screen
        // therefore refreshes the grid and resets paging.
        getData(false);
    }

    /**
     * On code 1 it replaces mBannerList and calls initBanner. Errors and other codes are ignored,
     * which leaves the banner empty and also skips the ranking header, because getTv is reached
     * only through initBanner.
     */
    private void getBanner() {
        HttpUtils.postHttpMessage("https://www.host.example/api/banner/list", new HashMap<>(), BannerBean.class, new RequestCallBack<BannerBean>() {
            @Override
            public void requestSuccess(BannerBean bean) {
                if (bean.getCode() == 1) {
                    mBannerList = bean.getData();
                    initBanner();
                }
            }

            @Override
            public void requestError(String msg, int code) {

            }
        });
    }

    /**
     * 1-based page number, sent under the key "pagesize". It advances only when a full page
     * arrives.
     */
    private int page = 1;//当前页
    /**
     * Page size. A response with fewer items than this marks the end of the list.
     */
    private int count = 30;//一页多少个

    private void getData(final boolean isLoadMore) {
        if (!isLoadMore) {
            // Any non-load-more call starts again from the first page.
            page = 1;
        }
        final Map<String, String> map = new HashMap<>();
        map.put("userid", (String)Hawk.get("userid"));
        // For example, after two full pages page is 3, so the request carries pagesize=3 and
        // count=30.
        map.put("pagesize", "" + page);
        map.put("count", "" + count);
        HttpUtils.postHttpMessage("https://www.host.example/api/index/recommendUser", map, HomeUserBean.class, new RequestCallBack<HomeUserBean>() {
            // Scratch list belonging to this one request's callback. It is refilled from the
            // response before being added to the adapter.
            private List<HomeUserBean.DataBeanX.DataBean> data = new ArrayList<>();

            @Override
            public void requestSuccess(HomeUserBean bean) {
                if (pop != null) {
                    pop.dismiss();
                }
                if (bean.getCode() == 1) {
                    data.clear();
                    data.addAll(bean.getData().getData());
                    // Labels each user's distance. An empty latitude gives the unknown label. With
                    // our own fix (mLatitude not -1), Utils.getDistances gets our longitude and
                    // latitude and then the user's, and "Km" is appended. With no fix the label is
                    // unknown. Non-empty coordinate strings must parse as doubles.
                    for (int i = 0; i < data.size(); i++) {
                        if (data.get(i).getLatitude().equals("")) {
                            data.get(i).setKilom("未知距离");
                        } else if (mLatitude != -1) {
                            data.get(i).setKilom(Utils.getDistances(mLongitude, mLatitude,
                                    Double.parseDouble(data.get(i).getLongitude()), Double.parseDouble(data.get(i).getLatitude())) + "Km");
                        } else {
                            data.get(i).setKilom("未知距离");
                        }
                    }

                    // The spinner stops on every success, whether this was a refresh or a
                    // load-more.
                    swipeLayout.setRefreshing(false);
                    if (isLoadMore) {
                        // The load-more footer leaves its loading state before the end-or-more
                        // decision below.
                        mAdapter.loadMoreComplete();
                    }
                    if (data.size() > 0) {
                        Log.e(TAG, "requestSuccess: data.size =" + data.size());
                        if (isLoadMore) {
                            mUserList.addAll(data);
                            mAdapter.addData(data);
                        } else {
                            // A refresh replaces both the mirror list and the adapter's data.
                            mUserList.clear();
                            mUserList.addAll(data);
                            mAdapter.setNewData(data);
                        }
                        // A full page means more may follow. For example, 30 items move page from
                        // 1 to 2 and enable load-more, while 12 items call loadMoreEnd. Load-more
                        // is enabled here for the first time, because initAdapter starts with it
                        // off.
                        if (data.size() == count) {
                            page++;
                            mAdapter.setEnableLoadMore(true);
                        } else {
                            mAdapter.loadMoreEnd(true);
                        }
                    } else {
                        // An empty page ends loading and leaves the shown users unchanged, even on
                        // a refresh.
                        mAdapter.loadMoreEnd(true);
                    }
                } else {
                    // Any code other than 1 stops the spinner. A load-more is marked failed so its
                    // footer can be retried, and page is left as it was.
                    swipeLayout.setRefreshing(false);
                    if (isLoadMore) {
                        mAdapter.loadMoreFail();
                    }
                }
            }

            @Override
            public void requestError(String msg, int code) {
                // A transport failure is handled like a non-1 code. The loading popup, if one was
                // set, is dismissed first.
                if (pop != null) {
                    pop.dismiss();
                }
                swipeLayout.setRefreshing(false);
                if (isLoadMore) {
                    mAdapter.loadMoreFail();
                }
            }
        });
    }

    /**
     * Builds the grid adapter over mUserList with load-more off until getData sees a full page. It
     * then wires paging, item taps and the empty view, and finally starts the banner fetch. The
     * banner path can add a header to mAdapter, so the adapter must exist first.
     */
    private void initAdapter() {
        mAdapter = new ManListAdapter(getActivity(), R.layout.man_list_item, mUserList);
        mAdapter.setEnableLoadMore(false);
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The go-top button is looked up in the host activity, not in this fragment's
                // view. The first load-more makes it visible and binds it to scroll the grid back
                // to position 0, and later calls find it already visible.
                Button btGoTop = getActivity().findViewById(R.id.btn_gotop1);
                if (btGoTop.getVisibility() == View.GONE) {
                    btGoTop.setVisibility(View.VISIBLE);
                    btGoTop.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mRecyclerView.smoothScrollToPosition(0);
                        }
                    });
                }
                getData(true);
            }
        }, mRecyclerView);


        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getContext(), UserDetailActivity.class);
                // The tapped user's id is read from the adapter's current data and passed as a
                // string extra named "target_id".
                intent.putExtra("target_id", "" + mAdapter.getData().get(position).getId());
                getActivity().startActivity(intent);
            }

        });
        mRecyclerView.setAdapter(mAdapter);
        // Shown by the adapter whenever its data is empty, for example when the first page returns
        // no users.
        View emptyView = View.inflate(getContext(), R.layout.empty_view, null);

        TextView text = (TextView) emptyView.findViewById(R.id.tv_empty);
        text.setText("暂无推荐的人哦");
        mAdapter.setEmptyView(emptyView);

        // Called last, so mAdapter is ready for any header that getTv adds once the banner
        // arrives.
        getBanner();


    }

    private void getTv() {
        // The header is 150 px high, and the margins are raw pixel values, not dp.
        tvParams = new LinearLayout.LayoutParams((int) ViewGroup.LayoutParams.MATCH_PARENT, 150);
        tvParams.setMargins(14, 14, 14, 9);
        View tvView = View.inflate(getActivity(), R.layout.headview_tv, null);
        rv_tv = tvView.findViewById(R.id.rv_tv);

        linearLayoutManager = new LinearLayoutManager(getContext());
        rv_tv.setLayoutManager(linearLayoutManager);
        PagerSnapHelper pageSnapHelper = new PagerSnapHelper();
        // PagerSnapHelper makes the vertical ranking list settle on one row at a time, which keeps
        // the timed scroll in startRoll row-aligned.
        pageSnapHelper.attachToRecyclerView(rv_tv);
        tvView.setLayoutParams(tvParams);
        // The header sits above the user grid inside the same adapter. initTvData then fills it.
        mAdapter.addHeaderView(tvView);

        initTvData();
    }

    /**
     * On code 1 it builds a new TvAdapter from the ranking data, replaces the ranking list's
     * adapter and restarts the roller. Tapping any row opens TvListActivity. Errors are ignored,
     * so the header keeps its previous content.
     */
    private void initTvData() {
        HttpUtils.postHttpMessage("https://www.host.example/api/gift/userRanking", new HashMap<>(), TvBean.class, new RequestCallBack<TvBean>() {
            @Override
            public void requestSuccess(TvBean bean) {
                if (bean.getCode() == 1) {
                    tvAdapter = new TvAdapter(R.layout.item_headview_tv, bean.getData().getData());
                    tvAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            startActivity(new Intent(getContext(), TvListActivity.class));
                        }
                    });
                    rv_tv.setAdapter(tvAdapter);
                    startRoll();
                }
            }

            @Override
            public void requestError(String msg, int code) {

            }
        });
    }

    /**
     * A single interpolator, reused by every timed scroll step.
     */
    DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator();

    private void startRoll() {
        // Any earlier roller is stopped first. Without this, each refresh would add another
        // roller scrolling the same list.
        rv_tv.removeCallbacks(roll);
        // scrolls the ranking list one row every 3 seconds, on the UI thread, until stopped
        roll = new Runnable() {
            @Override
            public void run() {
                // Each step scrolls 48 dp, converted to pixels by Utils.dp2px.
                rv_tv.smoothScrollBy(0, Utils.dp2px(48), decelerateInterpolator);
                rv_tv.postDelayed(this, 3000);
            }
        };
        rv_tv.postDelayed(roll, 3000);
    }

    private LinearLayout.LayoutParams bannerParams;
    private LinearLayout.LayoutParams tvParams;

    /**
     * Binds the banner. A tap opens WebHtmlActivity with the item's content as the "html" extra.
     * Images load through Glide from the host URL joined with getXBannerUrl, with placeholder and
     * error drawables. After the data is set, the ranking header is added only when the stored
     * userid equals one of two fixed values. This step needs a userid in Hawk.
     */
    private void initBanner() {
        mXBanner.setOnItemClickListener(new XBanner.OnItemClickListener() {
            @Override
            public void onItemClick(XBanner banner, Object model, View view, int position) {
                BannerBean.DataBean item = (BannerBean.DataBean) model;
                startActivity(new Intent(getContext(), WebHtmlActivity.class).putExtra("html", item.getContent()));
            }
        });
        mXBanner.loadImage(new XBanner.XBannerAdapter() {
            @Override
            public void loadBanner(XBanner banner, Object model, View view, int position) {
                BannerBean.DataBean item = (BannerBean.DataBean) model;
                Glide.with(getActivity())
                        .load("https://www.host.example/" + item.getXBannerUrl())
                        .placeholder(R.drawable.seal_ic_logo)
                        .error(R.drawable.seal_app_logo)
                        .into((ImageView) view);
            }
        });
        mXBanner.setBannerData(mBannerList);

        String userID = (String) Hawk.get("userid");
        if (userID.equals("1808") || userID.equals("11955")) {
            getTv();
        }


    }

    /**
     * The roller is removed before the view goes away, since it would otherwise keep reposting
     * itself every 3 seconds. The location client is stopped before it is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (rv_tv != null) {
            rv_tv.removeCallbacks(roll);
        }
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
    }

    private List<ShaiXuanBean> mAgeList = new ArrayList<>();
    private List<ShaiXuanBean> mLocationList = new ArrayList<>();

    /**
     * Replaces both filter lists by reference. Nothing in this class reloads the grid afterwards.
     */
    public void select(List<ShaiXuanBean> age, List<ShaiXuanBean> location) {
        mAgeList = age;
        mLocationList = location;
    }

    /**
     * -1 marks "no fix yet". getData tests only the latitude against it before computing
     * distances.
     */
    private double mLongitude = -1;
    private double mLatitude = -1;

    /**
     * Receives picks from the DzhszActivity screens that the popup starts. A resultCode of -1 is
     * Activity.RESULT_OK. The returned bean replaces voice or message and is shown in the popup's
     * text views. It is saved to Hawk only after a send succeeds.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SELECT_AUDIO) {
            Log.e(TAG, "onActivityResult: SELECT_AUDIO");
            if (resultCode == -1) {
                voice = (DzhBean.DataBean.VoiceBean) data.getSerializableExtra("voice");
                Log.e(TAG, "onActivityResult: voice.getVoiceurl()=" + (voice != null ? voice.getVoiceurl() : null));
                if (voice != null) {
                    tv_voice.setText(voice.getVoicetitle());
                }
            }
        } else if (requestCode == SELECT_MESSAGE) {
            Log.e(TAG, "onActivityResult: SELECT_MESSAGE");
            if (resultCode == -1) {
                message = (DzhBean.DataBean.TextBean) data.getSerializableExtra("message");
                Log.e(TAG, "onActivityResult: message.getContent()=" + (message != null ? message.getContent() : null));
                if (message != null) {
                    tv_message.setText(message.getContent());
                }
            }
        }
    }

    /**
     * Information dialog built from pop_notice. Its one OK button dismisses it.
     */
    public class NoticePopup extends CenterPopupView {

        public NoticePopup(Context context) {
            super(context);
        }

        @Override
        protected void onCreate() {
            super.onCreate();
            Button bt_ok = findViewById(R.id.bt_ok);
            bt_ok.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
        }

        @Override
        protected int getImplLayoutId() {
            return R.layout.pop_notice;
        }
    }

    /**
     * Mass-greeting dialog built from pop_pldzh. It reads the loaded users and the voice, message
     * and pldzh_limit fields of the enclosing fragment, and writes back to them.
     */
    public class PldzhPopup extends CenterPopupView {
        private RecyclerView rvPldzh;

        public PldzhPopup(Context context) {
            super(context);
        }

        @Override
        protected void onCreate() {
            super.onCreate();

            // nine random picks (duplicates possible) from the loaded users
            final List<HomeUserBean.DataBeanX.DataBean> mPopList = new ArrayList<>();
            for (int i = 0; i < 9; i++) {
                if (mUserList.size() > 0) {
                    Random random = new Random();
                    int ranIndex = random.nextInt(mUserList.size());
                    // The same user object can be picked twice. Its two tiles then share one check
                    // flag, and its id is sent twice when checked.
                    mPopList.add(mUserList.get(ranIndex));
                }
            }

            RelativeLayout rl_audio = findViewById(R.id.rl_audio);
            RelativeLayout rl_message = findViewById(R.id.rl_message);
            RelativeLayout rl_yjds = findViewById(R.id.rl_yjds);
            ImageView iv_close = findViewById(R.id.iv_close);
            ImageView iv_notice = findViewById(R.id.iv_notice);
            tv_voice = findViewById(R.id.tv_voice);
            tv_message = findViewById(R.id.tv_message);

            // Restores the last successfully sent selections. This overwrites the fragment's
            // fields, so a pick made before the dialog opened is replaced by the stored value or
            // by null.
            message = (DzhBean.DataBean.TextBean) Hawk.get("pldzh_message", null);
            voice = (DzhBean.DataBean.VoiceBean) Hawk.get("pldzh_voice", null);
            if (message != null) {
                tv_message.setText(message.getContent());
            }
            if (voice != null) {
                tv_voice.setText(voice.getVoicetitle());
            }

            iv_notice.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    new XPopup.Builder(getContext())
                            .moveUpToKeyboard(false)
                            .isDestroyOnDismiss(true)
                            .asCustom(new NoticePopup(getContext()))
                            .show();
                }
            });
            rl_audio.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Type 1 asks the picker for a voice item. Because the fragment's
                    // startActivityForResult is used, the result returns to its onActivityResult
                    // under SELECT_AUDIO.
                    startActivityForResult(new Intent(getActivity(), DzhszActivity.class).putExtra("ispick", true).putExtra("type", 1), SELECT_AUDIO);
                }
            });
            rl_message.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Type 2 asks for a text item, which returns under SELECT_MESSAGE.
                    startActivityForResult(new Intent(getActivity(), DzhszActivity.class).putExtra("ispick", true).putExtra("type", 2), SELECT_MESSAGE);
                }
            });
            rl_yjds.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Both a voice and a text item are required before anything is sent.
                    if (message == null || voice == null) {
                        Toast.makeText(getActivity(), "请设置打招呼内容", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    long nowTime = System.currentTimeMillis();
                    // A stored time of 0 means no wait has started. Otherwise sending is blocked
                    // for 300000 ms: with a stored time of 1000000 and a current time of 1200000
                    // the difference is 200000, so the click is refused.
                    long l = Hawk.get("pldzh_last_time", 0L);
                    if (l > 0 && (nowTime - l) < 1000 * 60 * 5) {
                        Toast.makeText(getActivity(), "打招呼每次间隔5分钟", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // Joins the ids of the checked tiles with commas. For example, checked ids 12
                    // and 40 give "12,40". If nothing is checked, an empty string is sent.
                    String id = "";
                    for (int i = 0; i < mPopList.size(); i++) {
                        if (mPopList.get(i).isCheck()) {
                            if (!id.isEmpty()) {
                                id += ",";
                            }
                            id += mPopList.get(i).getId();
                        }
                    }
                    Map<String, String> map = new HashMap<>();
                    map.put("sender_userid", (String) Hawk.get("userid"));
                    map.put("target_userid", id);
                    map.put("autosay_voice_id", voice.getId() + "");
                    map.put("autosay_message_id", message.getId() + "");
                    HttpUtils.postHttpMessage("https://www.host.example/api/chat/sendMassMessage", map, TvBean.class, new RequestCallBack<TvBean>() {
                        @Override
                        public void requestSuccess(TvBean response) {
                            if (response.getCode() == 1) {
                                // The selection is saved only after the server accepts the send,
                                // so the next dialog restores it.
                                Hawk.put("pldzh_voice", voice);
                                Hawk.put("pldzh_message", message);

                                pldzh_limit--;
                                if (pldzh_limit == 0) {
                                    Hawk.put("pldzh_last_time", System.currentTimeMillis());
                                    pldzh_limit = 10;
                                }

                                // On success the dialog closes and then shows the server's
                                // message. On failure it stays open.
                                dismiss();
                                Toast.makeText(getActivity(), response.getMsg(), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getActivity(), response.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void requestError(String msg, int code) {
                            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            });
            iv_close.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Closes through the fragment's field, which the open button set to this
                    // popup.
                    pldzhPopup.dismiss();
                }
            });

            rvPldzh = findViewById(R.id.rv_pldzh);
            // Three-column grid of the sampled users, backed by the same mPopList that the send
            // handler reads.
            rvPldzh.setLayoutManager(new GridLayoutManager(getActivity(), 3));
            PldzhAdapter pldzhAdapter = new PldzhAdapter(R.layout.item_pldzh, mPopList);
            rvPldzh.setAdapter(pldzhAdapter);
            pldzhAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Toggles the check flag on the bean itself and redraws only that tile. The
                    // send handler reads the same beans.
                    mPopList.get(position).setCheck(!mPopList.get(position).isCheck());
                    adapter.notifyItemChanged(position);
                }
            });

        }

        @Override
        protected int getImplLayoutId() {
            return R.layout.pop_pldzh;
        }
    }
}
