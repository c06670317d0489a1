/*
 * Shows the user's withdrawal records in a paged list with pull-to-refresh and load-more.
 * getData(false) loads page 1, at start and on refresh, and replaces the rows; getData(true)
 * appends the next page when the end of the list is reached. page holds the next page number and
 * advances only after a full page arrives. Load-more stays disabled until then and is closed off
 * as soon as a short page shows the end.
 */
package cn.ixladex.qixiyuan.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.ixladex.qixiyuan.MyUrl;
import cn.ixladex.qixiyuan.R;
import cn.ixladex.qixiyuan.bean.TiXianListBean;
import cn.ixladex.qixiyuan.utils.httputils.HttpUtils;
import cn.ixladex.qixiyuan.utils.httputils.net.RequestCallBack;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 兑换记录: the user's withdrawal requests from Userwithdrawal/list, paged.
 */
public class TiXianListActivity extends TitleBaseActivity {
    private SwipeRefreshLayout swipeLayout;
    private RecyclerView mRecyclerView;
    private TiXianAdapter mAdapter;
    private List<TiXianListBean.DataBean> mList = new ArrayList<>();
    private String userid;
    /**
     * page is the next page to ask for; it is reset to 1 on refresh and raised only in getData
     * after a full page.
     */
    private int page = 1;//起始页
    private int count = 30;//每次获取条数

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the notice screen's layout, which supplies swipeLayout and recyclerView.
        setContentView(R.layout.activity_notice);
        getTitleBar().setTitle("兑换记录");
        userid = Hawk.get("userid");
        swipeLayout = findViewById(R.id.swipeLayout);
        swipeLayout.setColorSchemeResources(R.color.app_theme);
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reset before the request so a refresh starts again from the first page.
                page = 1;
                getData(false);
            }
        });
        mRecyclerView = findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new TiXianAdapter(R.layout.item_tixian_list, mList);
        // Load-more stays off until the first page shows there may be more rows.
        mAdapter.setEnableLoadMore(false);
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                getData(true);
            }
        });
        View view = View.inflate(this, R.layout.empty_view, null);
        TextView tvEmpty = view.findViewById(R.id.tv_empty);
        tvEmpty.setText("还没有兑换记录哦");
        mAdapter.setEmptyView(view);
        mRecyclerView.setAdapter(mAdapter);
        getData(false);
    }

    private void getData(boolean isLoadMore) {
        Map<String, String> params = new HashMap<>();
        params.put("userid", userid);
        // The page number travels under "pagesize" and the page size under "count".
        params.put("pagesize", page + "");
        params.put("count", count + "");
        HttpUtils.postHttpMessage(MyUrl.USERWITHDRAWAL_LIST, params, TiXianListBean.class, new RequestCallBack<TiXianListBean>() {
            @Override
            public void requestSuccess(TiXianListBean result) {
                swipeLayout.setRefreshing(false);
                if (result.getCode() == 1) {
                    // A null list is treated as empty, so neither the size check below nor the
                    // adapter sees null.
                    List<TiXianListBean.DataBean> data = result.getData() == null ? new ArrayList<>() : result.getData();
                    if (isLoadMore) {
                        // End the footer's loading state before appending the new rows.
                        mAdapter.loadMoreComplete();
                        mAdapter.addData(data);
                    } else {
                        mAdapter.setNewData(data);
                    }
                    // With count 30, a first page of 30 rows sets page to 2 and enables load-more.
                    // A next page of 12 rows ends loading, and true hides the end footer. If the
                    // last page has exactly 30 rows, one more request returns 0 rows and ends it
                    // the same way.
                    if (data.size() == count) {
                        page++;
                        mAdapter.setEnableLoadMore(true);
                    } else {
                        mAdapter.loadMoreEnd(true);
                    }
                } else {
                    showToast(result.getMsg());
                    // A failed refresh only shows the message. A failed load-more also marks the
                    // footer failed so the user can retry, and page stays unchanged.
                    if (isLoadMore) {
                        mAdapter.loadMoreFail();
                    }
                }
            }

            @Override
            public void requestError(String msg, int errorNo) {
                showToast(msg);
                swipeLayout.setRefreshing(false);
                if (isLoadMore) {
                    mAdapter.loadMoreFail();
                }
            }
        });
    }

    private static class TiXianAdapter extends BaseQuickAdapter<TiXianListBean.DataBean, BaseViewHolder> {
        TiXianAdapter(int layoutResId, List<TiXianListBean.DataBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, TiXianListBean.DataBean item) {
            helper.setText(R.id.tv_money, "兑换" + item.getMoney() + "元");
            helper.setText(R.id.tv_score, "消耗" + item.getScore() + "积分");
            helper.setText(R.id.tv_time, item.getCreatetime());
            // Status 1 shows as credited, 2 as rejected, and any other value as under review.
            helper.setText(R.id.tv_status, item.getStatus() == 1 ? "已到账" : item.getStatus() == 2 ? "未通过" : "审核中");
        }
    }
}
