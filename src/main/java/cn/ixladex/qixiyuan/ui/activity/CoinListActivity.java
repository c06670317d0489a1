/*
 * Shows the user's coin history as a list with pull-to-refresh and scroll-to-bottom paging.
 * onCreate reads the stored user id, then initView wires the views and makes the first getData
 * call. Refresh and load-more both go through getData, which posts the user id. On success getData
 * either replaces the rows or appends to them, then enables or ends paging depending on whether a
 * full page came back. Every outcome stops the refresh spinner, and load-more calls also close the
 * adapter's load-more state.
 */
package cn.ixladex.qixiyuan.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.ixladex.qixiyuan.R;
import cn.ixladex.qixiyuan.bean.CoinListBean;
import cn.ixladex.qixiyuan.ui.adapter.CoinListAdapter;
import cn.ixladex.qixiyuan.utils.ToastUtils;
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
 * 金币明细
 */

public class CoinListActivity extends RongBaseActivity {
    private SwipeRefreshLayout swipeLayout;
    private CoinListAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private List<CoinListBean.DataBean> mList =new ArrayList<>();
    private String userid;
    /**
     * page starts at 1, is reset by pull-to-refresh and goes up by one after each full page; count
     * is the row count that marks a response as a full page.
     */
    private int page = 1;//起始页
    private int count =30;//每次获取条数
    private String gender;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice);
        userid = (String) Hawk.get("userid");
        gender = (String) Hawk.get("gender");
        initView();
    }
    private void initView() {
        initStatusBar();
        mTitleBar.setTitle("金币清单");
        mTitleBar.getRightView().setVisibility(View.GONE);
        swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
        swipeLayout.setColorSchemeResources(R.color.app_theme);
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh goes back to the first page and replaces the rows instead of
                // appending.
                page = 1;
                getData(false);
            }
        });
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        //创建默认的线性LayoutManager
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new CoinListAdapter(this, R.layout.item_coin_list, mList);
        // Load-more stays off until a response returns a full page of count rows, so a short first
        // list never shows a loading footer.
        mAdapter.setEnableLoadMore(false);
        //开启动画
        mAdapter.openLoadAnimation(1);
        //监听 RecyclerView 滑动到底部，自动加载更多
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                getData(true);
            }
        });
        View view = View.inflate(this, R.layout.empty_view, null);
        TextView tvEmpty = view.findViewById(R.id.tv_empty);
        tvEmpty.setText("还没有金币记录哦");
        mAdapter.setEmptyView(view);
        mRecyclerView.setAdapter(mAdapter);
        // The first load runs as a refresh, so its rows replace the empty list.
        getData(false);
    }
    private void initStatusBar() {
        StatusBarUtil.setRootViewFitsSystemWindows(this, false);
        StatusBarUtil.setTranslucentStatus(this);
        // If the dark status-bar text can't be applied, the bar is set to colour value 0 instead.
        if (!StatusBarUtil.setStatusBarDarkTheme(this, false)) {
            StatusBarUtil.setStatusBarColor(this, 0);
        }
    }


    /**
     * isLoadMore decides whether rows are appended (true) or replace the list (false), and whether
     * the adapter's load-more state must be closed.
     */
    private void getData(boolean isLoadMore) {
        Map<String, String> params = new HashMap<>();
        params.put("userid", userid);
        params.put("pagesize", page + "");
        params.put("count", count + "");
        HttpUtils.postHttpMessage("https://app-server.example/api/user/moneydetails", params, CoinListBean.class, new RequestCallBack<CoinListBean>() {
            @Override
            public void requestSuccess(CoinListBean result) {
                if (result.getCode() == 1) {
                    // The spinner is stopped on every path, including the server-error and
                    // transport-error branches below.
                    swipeLayout.setRefreshing(false);
                    if (isLoadMore) {
                        mAdapter.loadMoreComplete();
                    }
                    // An empty data list keeps the rows: on refresh the old rows stay, and an empty
                    // load-more ends paging.
                    if (result.getData().size() > 0) {
                        if (isLoadMore) {
                            mAdapter.addData(result.getData());
                        } else {
                            mList.clear();
                            mList = result.getData();
                            mAdapter.setNewData(result.getData());
                        }
                        // With count 30, a response of 30 rows bumps page and enables load-more; a
                        // response of 12 calls loadMoreEnd(true), which ends paging and hides the
                        // end footer.
                        if (result.getData().size() == count) {
                            page++;
                            mAdapter.setEnableLoadMore(true);
                        } else {
                            mAdapter.loadMoreEnd(true);
                        }
                    } else if (isLoadMore) {
                        mAdapter.loadMoreEnd(true);
                    }
                } else {
                    // A code other than 1 counts as failure: the server message is shown, and a
                    // pending load-more is marked failed so the adapter can offer a retry.
                    ToastUtils.showToast(result.getMsg());
                    swipeLayout.setRefreshing(false);
                    if (isLoadMore) {
                        mAdapter.loadMoreFail();
                    }
                }
            }

            @Override
            public void requestError(String msg, int errorNo) {
                // Network or parse errors get the same cleanup as a server-side failure.
                ToastUtils.showToast(msg);
                swipeLayout.setRefreshing(false);
                if (isLoadMore) {
                    mAdapter.loadMoreFail();
                }
            }
        });
    }
}
