/*
 * Shows ranking entries from the server in a RecyclerView with pull-to-refresh and load-more.
 * getData is the single fetch path, with three callers: initView calls it once as a refresh, the
 * swipe listener calls it as a refresh, and the adapter's load-more listener calls it as an
 * append. The isLoadMore flag decides whether the results replace or extend the list and which
 * adapter state call ends the request. Load-more starts disabled and is switched on only after a
 * page of exactly count items arrives.
 */
package cn.ixladex.qixiyuan.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.ixladex.qixiyuan.R;
import cn.ixladex.qixiyuan.bean.TvBean;
import cn.ixladex.qixiyuan.ui.adapter.TvAdapter;
import cn.ixladex.qixiyuan.utils.ToastUtils;
import cn.ixladex.qixiyuan.utils.httputils.HttpUtils;
import cn.ixladex.qixiyuan.utils.httputils.net.RequestCallBack;

import com.chad.library.adapter.base.BaseQuickAdapter;

import io.rong.imkit.activity.RongBaseActivity;
import cn.ixladex.qixiyuan.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TvListActivity extends RongBaseActivity {

    private RecyclerView mRecyclerView;
    private TvAdapter mAdapter;
    /**
     * Handed to the adapter at construction; on a refresh it is pointed at the list returned by
     * the response.
     */
    private List<TvBean.DataBeanX.DataBean> mList = new ArrayList<>();
    /**
     * Starts at 1, is reset to 1 on each pull-to-refresh, and goes up by one after each full page.
     */
    private int page = 1;

    /**
     * Page size: a response with exactly this many items is taken to mean more may follow. For
     * example, 30 items enables load-more, while 12 items ends it.
     */
    private int count = 30;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice);
        initView();
    }

    /**
     * Assigned in initView before the first getData call; every response path uses it to stop the
     * refresh spinner.
     */
    private SwipeRefreshLayout swipeLayout;

    private void initView() {
        initStatusBar();
        mTitleBar.setTitle("电视榜");
        mTitleBar.getRightView().setVisibility(View.GONE);

        swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
        swipeLayout.setColorSchemeResources(R.color.app_theme);

        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting the page and passing false makes the response replace the current
                // items instead of appending to them.
                page = 1;
                getData(false);
            }
        });

        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new TvAdapter(R.layout.item_tv_list, mList);
        // Kept off until the first full page arrives, so a short initial list never triggers a
        // load-more request.
        mAdapter.setEnableLoadMore(false);
        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                getData(true);
            }
        });
        // The adapter shows this view whenever its data is empty; its text says that no one has
        // sent gifts yet.
        View noDataView = View.inflate(TvListActivity.this, R.layout.empty_view, null);
        TextView tv_empty = (TextView) noDataView.findViewById(R.id.tv_empty);
        tv_empty.setText("还没有人刷礼物哦");
        mAdapter.setEmptyView(noDataView);
        mRecyclerView.setAdapter(mAdapter);
        // The first load is treated as a refresh, so its result replaces the empty list.
        getData(false);
    }


    /**
     * 初始化状态栏
     */
    private void initStatusBar() {
        StatusBarUtil.setRootViewFitsSystemWindows(this, false);
        StatusBarUtil.setTranslucentStatus(this);
        if (!StatusBarUtil.setStatusBarDarkTheme(this, false)) {
            StatusBarUtil.setStatusBarColor(this, 0);
        }
    }

    private void getData(final boolean isLoadMore) {

        Map<String, String> params = new HashMap<>();
        params.put("pagesize", page + "");
        params.put("count", count + "");

        HttpUtils.postHttpMessage("https://www.app-server.example/api/gift/userRanking",
                params, TvBean.class, new RequestCallBack<TvBean>() {
                            @Override
                            public void requestSuccess(TvBean bean) {
                                if (bean.getCode() == 1) {

                                    // The spinner is stopped on every outcome (success code,
                                    // failure code or transport error), so it never stays spinning
                                    // after a response.
                                    swipeLayout.setRefreshing(false);
                                    if (isLoadMore) {
                                        // Clears the load-more loading state before new items are
                                        // added.
                                        mAdapter.loadMoreComplete();
                                    }
                                    // An empty page changes neither the displayed items nor the
                                    // load-more state.
                                    if (bean.getData().getData().size() > 0) {

                                        if (isLoadMore) {
                                            mAdapter.addData(bean.getData().getData());
                                        } else {
                                            // Refresh path: setNewData swaps in the response list,
                                            // and mList is pointed at that same list.
                                            mList.clear();
                                            mList = bean.getData().getData();
                                            mAdapter.setNewData(bean.getData().getData());
                                        }

                                        //没有更多数据
                                        if (bean.getData().getData().size() == count) {
                                            // A full page (30 items) advances page and enables
                                            // load-more. A shorter page calls loadMoreEnd(true),
                                            // so no further load-more requests are made.
                                            page++;
                                            mAdapter.setEnableLoadMore(true);
                                        } else {
                                            mAdapter.loadMoreEnd(true);
                                        }
                                    }
                                } else {
                                    // For a code other than 1, the server message is shown, the
                                    // spinner stops, and any pending load-more is marked failed
                                    // rather than left loading.
                                    ToastUtils.showToast(bean.getMsg());

                                    swipeLayout.setRefreshing(false);
                                    //失败
                                    if (isLoadMore) {
                                        mAdapter.loadMoreFail();
                                    }
                                }
                            }

                            @Override
                            public void requestError(String msg, int type) {
                                // A transport error is handled the same way as a failure code; the
                                // type argument is ignored.
                                ToastUtils.showToast(msg);

                                swipeLayout.setRefreshing(false);
                                //失败
                                if (isLoadMore) {
                                    mAdapter.loadMoreFail();
                                }
                            }
                        }

        );
    }
}
