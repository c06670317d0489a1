/*
 * Shows a two-column grid of user profiles, paged from one of three list endpoints picked by the
 * type given to getInstance: 0, 1, or any other value for the nearby list, which also sends
 * coordinates and a radius. A location client started in onCreateView stores each fix in fields
 * and in Hawk. postMessage uploads those coordinates to the profile endpoint, and for the nearby
 * type a successful upload triggers a reload. getData shares page, mAge and mLocation with
 * swipe-to-refresh, the adapter's load-more callback and select. Every response gets a per-user
 * distance label before it reaches the adapter, and -1 in either coordinate field means no fix
 * yet.
 */
package cn.ixladex.qixiyuan.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.ixladex.qixiyuan.R;
import cn.ixladex.qixiyuan.bean.EditInfoBean;
import cn.ixladex.qixiyuan.bean.HomeUserBean;
import cn.ixladex.qixiyuan.ui.activity.LoginActivity;
import cn.ixladex.qixiyuan.ui.activity.UserDetailActivity;
import cn.ixladex.qixiyuan.ui.adapter.ManListAdapter;
import cn.ixladex.qixiyuan.utils.ToastUtils;
import cn.ixladex.qixiyuan.utils.Utils;
import cn.ixladex.qixiyuan.utils.httputils.HttpUtils;
import cn.ixladex.qixiyuan.utils.httputils.net.RequestCallBack;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ManListFragment extends Fragment {
    private String TAG="UserListFragment";
    private RecyclerView mRecyclerView;
    private ManListAdapter mAdapter;
    /**
     * Backing list handed to the adapter. Refresh and select clear it, and it gains items only
     * from first-page loads, because later pages go to the adapter through addData.
     */
    private List<HomeUserBean.DataBeanX.DataBean> mUserList = new ArrayList<>();
    private SwipeRefreshLayout swipeLayout;
    private LoadingPopupView pop;
    /**
     * Set only through getInstance: 0 selects the new-user endpoint, 1 the recommended one, and
     * any other value the nearby one.
     */
    private int mType;
    public AMapLocationClient mlocationClient;
    public AMapLocationClientOption mLocationOption = null;
    /**
     * Becomes true after the first profile upload answered with code 1; until then, each fix for
     * the nearby type sends another upload.
     */
    private boolean isCommitLocation = false;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Makes lazyLoad post at most once per fragment instance.
     */
    private boolean isLoad = false;
    private boolean isVisibleToUser = false;

    @Override
    public void onResume() {
        super.onResume();
        isResume = true;
        lazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        lazyLoad();
    }

    /**
     * Called from both onResume and setUserVisibleHint, so the post happens when the later of the
     * two arrives. Coordinates may still be -1 then and are sent as "-1.0".
     */
    private void lazyLoad() {
        if (!isLoad && isVisibleToUser && isResume) {
            postMessage(mLongitude+"",mLatitude+"");
            isLoad = true;
        }
    }

    private boolean isResume = false;

    /**
     * Code 1 marks the location as committed and, for the nearby type with an adapter built,
     * reloads the grid through setNearby. Any other code shows its message. The login-required
     * message also broadcasts a logout, opens LoginActivity and finishes the host activity.
     */
    private void postMessage(String longitude, String latitude) {
        Map<String, String> map = new HashMap<>();
        map.put("userid", (String) Hawk.get("userid"));
        map.put("longitude",longitude);
        map.put("latitude",latitude);
        HttpUtils.postHttpMessage("https://www.app-host.example/api/user/profile", map, EditInfoBean.class, new RequestCallBack<EditInfoBean>() {
            @Override
            public void requestSuccess(EditInfoBean bean) {
                if (bean.getCode() == 1) {
                    isCommitLocation = true;
                    if (mType == 2 && (mAdapter != null)) setNearby(mLatitude, mLongitude);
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
            public void requestError(String message, int code) {
                ToastUtils.showToast(message);
            }
        });
    }

    /**
     * The broadcast only announces the logout; what reacts to it is registered elsewhere.
     */
    public void sendLogoutNotify() {
        Intent intent = new Intent("com.rong.im.action.logout");
        getContext().sendBroadcast(intent);
    }

    /**
     * The type is kept only in a field, not in the fragment arguments.
     */
    public static ManListFragment getInstance(int type) {
        ManListFragment fragment = new ManListFragment();
        fragment.mType = type;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e(TAG, "onCreate: "+getTag()+"======"+getId());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops updates before releasing the client; the null check covers a client that failed to
        // build.
        if (mlocationClient != null) {
            //停止定位
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
    }

    private void startLocation() {
        mlocationClient = startLocation(getContext(), mLocationListener);
    }

    /**
     * The privacy flags are set before the client is built. Any exception is only printed, which
     * can leave the returned client null. With a 5 s interval the listener fires about every
     * 5000 ms until onDestroy stops it. WomanListFragment starts its client here too.
     */
    static AMapLocationClient startLocation(Context context, AMapLocationListener listener) {
        AMapLocationClient mlocationClient = null;
        try {
            AMapLocationClient.updatePrivacyShow(context, true, true);
            AMapLocationClient.updatePrivacyAgree(context, true);
            //初始化client
            mlocationClient = new AMapLocationClient(context);
            AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
            //设置定位监听
            mlocationClient.setLocationListener(listener);
            //设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置定位间隔,单位毫秒
            mLocationOption.setInterval(5 * 1000);
            //设置定位参数
            mlocationClient.setLocationOption(mLocationOption);
            mlocationClient.startLocation();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mlocationClient;
    }

    /**
     * 定位监听
     */
    public AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation location) {
            // A fix with error code 0 overwrites both fields and the Hawk copies. For the nearby
            // type it also re-posts the profile until one post succeeds.
            if (null != location) {
                if (location.getErrorCode() == 0) {
                    mLongitude = location.getLongitude();
                    mLatitude = location.getLatitude();
                    Hawk.put("longitude", mLongitude);
                    Hawk.put("latitude", mLatitude);
                    if (!isCommitLocation && mType == 2) {
                        postMessage(mLongitude+"",mLatitude+"");
                    }
                    Log.e(TAG, "onLocationChanged: getLatitude" + location.getLatitude());
                } else {
                    //定位失败
                    Log.e("AmapError", "location Error, ErrCode:"
                            + location.getErrorCode() + ", errInfo:"
                            + location.getErrorInfo());
                }
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fr_man_list, container, false);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        swipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        swipeLayout.setColorSchemeResources(R.color.app_theme);
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh drops any age or location filter chosen through select and starts again
                // from page 1.
                mAge = "";
                mLocation = "0";
                mUserList.clear();
                page = 1;
                getData(false, mAge, mLocation);
            }
        });
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(),2));
        Log.e(TAG, "onCreateView: ");
        initAdapter();
        // The location client starts only after the adapter exists, so a reload triggered by the
        // first fix has an adapter to fill.
        startLocation();
        return view;
    }

    /**
     * 1-based page number, sent under the key "pagesize". It advances only when a full page of
     * count items comes back.
     */
    private int page = 1;
    private int count = 30;
    private String mAge = "";
    private String mLocation = "0";
    /**
     * The age filter is read from mAge rather than the age argument. The location argument matters
     * only for types 0 and 1: with "1" the current fix is added. For example, a fix at 30.5, 114.3
     * sends lat "30.5" and lon "114.3", while no fix sends empty strings.
     */
    private void getData(boolean isLoadMore, String age, String location) {
        String url = "";
        if (mType == 0) {
            url = "https://www.app-host.example/api/index/newUser";
        } else if (mType == 1) {
            url = "https://www.app-host.example/api/index/recommendUser";
        } else {
            url = "https://www.app-host.example/api/index/nearbyUser";
        }
        Map<String, String> map = new HashMap<>();
        map.put("userid", (String) Hawk.get("userid"));
        map.put("pagesize",page+"");
        map.put("count",count+"");
        map.put("ages",mAge);

        // The nearby list always sends the coordinates plus a radius of 50000 under the key
        // "raidus".
        if (mType==2){
            map.put("lat",mLatitude==-1?"":mLatitude+"");
            map.put("lon",mLongitude==-1?"":mLongitude+"");
            map.put("raidus","50000");
        }else{
            if (location.equals("1")){//附近靠谱哥
                map.put("lat",mLatitude==-1?"":mLatitude+"");
                map.put("lon",mLongitude==-1?"":mLongitude+"");
            }
        }
        HttpUtils.postHttpMessage(url, map, HomeUserBean.class, new RequestCallBack<HomeUserBean>() {
            @Override
            public void requestSuccess(HomeUserBean bean) {
                if (pop!=null){
                    pop.dismiss();
                }
                if (bean.getCode() == 1) {
                    // A user with an empty latitude, or any user while we have no fix, gets the
                    // unknown-distance label. Otherwise the label is Utils.getDistances from our
                    // fix to the user's parsed coordinates, followed by "Km".
                    for (int i = 0; i < bean.getData().getData().size(); i++) {
                        if (bean.getData().getData().get(i).getLatitude().equals("")){
                            bean.getData().getData().get(i).setKilom("未知距离");
                        }else{
                            if (mLatitude!=-1){
                                bean.getData().getData().get(i).setKilom(Utils.getDistances(mLongitude, mLatitude, Double.parseDouble(bean.getData().getData().get(i).getLongitude()), Double.parseDouble(bean.getData().getData().get(i).getLatitude()))+"Km");
                            }else{
                                bean.getData().getData().get(i).setKilom("未知距离");
                            }
                        }
                    }
                    swipeLayout.setRefreshing(false);
                    // The adapter's load-more spinner is closed before new data is added.
                    if (isLoadMore) mAdapter.loadMoreComplete();
                    // An empty page leaves the adapter and its load-more state as they were.
                    if (bean.getData().getData().size() > 0) {
                        if (isLoadMore) {
                            mAdapter.addData(bean.getData().getData());
                        } else {
                            mAdapter.setNewData(bean.getData().getData());
                            mUserList.addAll(bean.getData().getData());
                        }
                        // With count 30, a page of 30 items moves to page 2 and enables load-more,
                        // while a page of 12 ends it.
                        if (bean.getData().getData().size() == count) {
                            page++;
                            mAdapter.setEnableLoadMore(true);
                        } else {
                            mAdapter.loadMoreEnd(true);
                        }
                    }
                } else {
                    swipeLayout.setRefreshing(false);
                    if (isLoadMore) mAdapter.loadMoreFail();
                }
            }

            @Override
            public void requestError(String message, int code) {
                if (pop!=null){
                    pop.dismiss();
                }
                swipeLayout.setRefreshing(false);
                if (isLoadMore) mAdapter.loadMoreFail();
            }
        });
    }

    /**
     * Both coordinates stay at -1 until the first successful fix or a setLocation call.
     */
    private double mLongitude = -1;
    private double mLatitude = -1;

    private void initAdapter() {
        mAdapter = new ManListAdapter(getActivity(),R.layout.man_list_item, mUserList);
        // Load-more stays off until getData receives a full first page.
        mAdapter.setEnableLoadMore(false);
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The first load-more request reveals the host activity's go-to-top button and
                // wires it to scroll the grid back to position 0. This needs btn_gotop1 in the
                // activity layout.
                Button button = getActivity().findViewById(R.id.btn_gotop1);
                //to top
                if (button.getVisibility()== View.GONE){
                    button.setVisibility(View.VISIBLE);
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mRecyclerView.smoothScrollToPosition(0);
                        }
                    });
                }
                getData(true, mAge, mLocation);
            }
        }, mRecyclerView);
        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getContext(), UserDetailActivity.class);
                // The profile screen receives the tapped user's id as a string extra.
                intent.putExtra("target_id",mAdapter.getData().get(position).getId()+"");
                getActivity().startActivity(intent);
            }
        });
        View emptyView = View.inflate(getContext(), R.layout.empty_view, null);
        TextView tv_empty=emptyView.findViewById(R.id.tv_empty);
        // Only types 0 and 1 set an empty-list text; the nearby type keeps the layout's own text.
        if (mType==0){//最新注册
            tv_empty.setText("暂无推荐的人哦");
        }else if (mType==1){//推荐靠谱哥
            tv_empty.setText("暂无附近的人哦");
        }
        mAdapter.setEmptyView(emptyView);
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Stores the new filters and reloads from page 1, replacing the grid with the first filtered
     * page.
     */
    public void select(String age, String location) {
        page = 1;
        Log.e(TAG, "select: mType="+mType);
        mAge = age;
        mLocation = location;
        mUserList.clear();
        getData(false, mAge, mLocation);
    }


    /**
     * Returns mUserList itself rather than a copy, so later clears and first-page loads show
     * through to the caller.
     */
    public List<HomeUserBean.DataBeanX.DataBean> getmUserList(){
        List<HomeUserBean.DataBeanX.DataBean> mTuijianList=new ArrayList<>();
        mTuijianList=mUserList;
        Log.e(TAG, "getmUserList: mTuijianList="+mTuijianList.size());
        return mTuijianList;
    }

    /**
     * Only replaces the coordinates; nothing is fetched until the next getData.
     */
    public void setLocation(double latitude, double longitude) {
        mLatitude=latitude;
        mLongitude=longitude;
    }

    /**
     * Reloads with the current page and age filter, passing location "0"; the nearby type sends
     * the new coordinates anyway.
     */
    public void setNearby(double latitude, double longitude) {
        mLatitude=latitude;
        mLongitude=longitude;
        getData(false, mAge, "0");
    }
}
