/*
 * Shows a paged list of watch relations for the signed-in user, with the title and empty text
 * chosen by the stored gender ("0" versus any other value). onCreate reads the userid, gender and
 * stored coordinates from Hawk, and initView then builds the swipe-refresh RecyclerView and makes
 * the first getData(false) call. getData posts the userid, page and count, and labels each row
 * with a distance. It then replaces the rows on refresh or appends them on load-more. The page
 * advances only when a full page of count rows comes back. Tapping a row opens UserDetailActivity
 * with either the man's or the woman's user id, depending on gender.
 */
package cn.ixladex.qixiyuan.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.ixladex.qixiyuan.R;
import cn.ixladex.qixiyuan.ui.adapter.WacthListAdapter;
import cn.ixladex.qixiyuan.ui.adapter.models.WatchBean;
import cn.ixladex.qixiyuan.utils.ToastUtils;
import cn.ixladex.qixiyuan.utils.Utils;
import cn.ixladex.qixiyuan.utils.httputils.HttpUtils;
import cn.ixladex.qixiyuan.utils.httputils.net.RequestCallBack;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.orhanobut.hawk.Hawk;

import io.rong.imkit.activity.RongBaseActivity;
import cn.ixladex.qixiyuan.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 守护列表
 */
public class WatchListActivity extends RongBaseActivity {

    private WacthListAdapter mAdapter;
    private List<WatchBean.DataBean> mList = new ArrayList<>();
    private String userid;
    private SwipeRefreshLayout swipeLayout;
    private RecyclerView mRecyclerView;
    /**
     * -1 marks "no stored location"; getData checks mLatitude against it and then labels rows with
     * an unknown distance.
     */
    private double mLongitude = -1;
    private double mLatitude = -1;
    /**
     * A 1-based page number, reset to 1 by pull-to-refresh and incremented only after a full page
     * arrives.
     */
    private int page = 1;
    /**
     * The page size; a response of exactly this many rows turns load-more on.
     */
    private int count = 30;
    private String gender;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice);
        userid = (String) Hawk.get("userid");
        gender = Hawk.get("gender");
        // Only longitude is checked; latitude is read on the assumption that it was stored
        // alongside it.
        if (Hawk.get("longitude") != null) {
            mLongitude = Hawk.get("longitude");
            mLatitude = Hawk.get("latitude");
        }

        initView();
    }


    private void initView() {
        if (gender.equals("0")) {
            mTitleBar.setTitle("守护我的");
        } else {
            mTitleBar.setTitle("我的守护");
        }
        mTitleBar.getRightView().setVisibility(View.GONE);
        swipeLayout = findViewById(R.id.swipeLayout);
        swipeLayout.setColorSchemeResources(R.color.app_theme);
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                getData(false);
            }
        });

        mRecyclerView = findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        mAdapter = new WacthListAdapter(this, R.layout.man_list_item, mList);
        // Load-more stays off until the first full page proves there may be more rows.
        mAdapter.setEnableLoadMore(false);
        mAdapter.openLoadAnimation(1);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(WatchListActivity.this, UserDetailActivity.class);
                // With gender "0" the row's man user id is opened, otherwise the woman user id; +
                // "" turns the id into a String extra.
                if (Hawk.get("gender").equals("0")) {

                    intent.putExtra("target_id", mAdapter.getData().get(position).getMan_user_id() + "");
                } else {
                    intent.putExtra("target_id", mAdapter.getData().get(position).getWoman_user_id() + "");

                }
                startActivity(intent);
            }
        });
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Requests the current page value, which was already advanced by the previous full
                // response.
                getData(true);
            }
        });
        View emptyView = View.inflate(this, R.layout.empty_view, null);
        TextView tvEmpty = emptyView.findViewById(R.id.tv_empty);
        if (gender.equals("0")) {
            tvEmpty.setText("还没有人守护你哦");
        } else {
            tvEmpty.setText("你还没有守护别人哦");
        }
        mAdapter.setEmptyView(emptyView);
        mRecyclerView.setAdapter(mAdapter);
        getData(false);
    }

    private void initStatusBar() {
        StatusBarUtil.setRootViewFitsSystemWindows(this, false);
        //设置状态栏透明
        StatusBarUtil.setTranslucentStatus(this);
        //设置状态使用深色文字图标风格
        if (!StatusBarUtil.setStatusBarDarkTheme(this, false)) {
            //不支持深色风格时设置状态栏颜色
            StatusBarUtil.setStatusBarColor(this, 0);
        }
    }

    private void getData(boolean isLoadMore) {
        Map<String, String> map = new HashMap<>();
        map.put("userid", userid);
        // The page number is sent under the "pagesize" key and the row count under "count".
        map.put("pagesize", page + "");
        map.put("count", count + "");
        HttpUtils.postHttpMessage("https://www.datingapp.example/api/userwatch/list", map, WatchBean.class, new RequestCallBack<WatchBean>() {
            @Override
            public void requestSuccess(WatchBean result) {
                if (result.getCode() == 1) {
                    // The refresh spinner is stopped on every response path, success or failure.
                    swipeLayout.setRefreshing(false);
                    if (isLoadMore) {
                        mAdapter.loadMoreComplete();
                    }
                    // An empty data list changes nothing: on refresh, the old rows stay on screen,
                    // and the load-more state is left as it was.
                    if (result.getData().size() > 0) {
                        List<WatchBean.DataBean> datas = result.getData();
                        for (int i = 0; i < datas.size(); i++) {
                            // Rows with an empty latitude, or any row while this device has no
                            // stored location, get the unknown-distance label.
                            if (datas.get(i).getLatitude().equals("")) {
                                datas.get(i).setKilom("未知距离");
                            } else {

                                if (mLatitude != -1) {
                                    // Both points are passed as longitude then latitude, with the
                                    // row's string coordinates parsed as doubles; a number string
                                    // plus "Km" becomes the label.
                                    datas.get(i).setKilom(Utils.getDistances(mLongitude, mLatitude, Double.parseDouble(datas.get(i).getLongitude()), Double.parseDouble(datas.get(i).getLatitude())) + "Km");
                                } else {
                                    datas.get(i).setKilom("未知距离");
                                }
                            }

                        }
                        // Load-more appends to the adapter; a refresh replaces the adapter data,
                        // and mList is pointed at the same new list.
                        if (isLoadMore) {
                            mAdapter.addData(datas);
                        } else {
                            mList.clear();
                            mList = datas;
                            mAdapter.setNewData(datas);
                        }
                        // With count 30, a reply of 30 rows moves page from 1 to 2 and enables
                        // load-more; a reply of 12 rows calls loadMoreEnd(true) and paging stops.
                        if (result.getData().size() == count) {
                            page++;
                            mAdapter.setEnableLoadMore(true);
                        } else {
                            mAdapter.loadMoreEnd(true);
                        }
                    }
                } else {
                    // A non-1 code shows the server message and marks the load-more as failed so
                    // the footer allows a retry.
                    ToastUtils.showToast(result.getMsg());
                    swipeLayout.setRefreshing(false);
                    if (isLoadMore) {
                        mAdapter.loadMoreFail();
                    }
                }


            }

            @Override
            public void requestError(String errorMsg, int errorType) {
                // Network errors get the same handling as a non-1 code: toast, stop the spinner,
                // and fail the pending load-more.
                ToastUtils.showToast(errorMsg);
                swipeLayout.setRefreshing(false);
                if (isLoadMore) {
                    mAdapter.loadMoreFail();
                }
            }
        });
    }

}
