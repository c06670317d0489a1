/*
 * Lists the signed-in user's score records of one type, 30 per request. onCreate reads the "type"
 * extra, defaulting to 1, and requests the first page. Pull-to-refresh resets page to 1 and
 * replaces the rows, while load-more appends to them. page is shared between getData and its
 * callback and advances only after a full page arrives, which is also the only time load-more is
 * turned on.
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
import cn.ixladex.qixiyuan.bean.ScoreDetailBean;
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
 * 积分明细: score/details of the given "type", pull-to-refresh and load-more paging.
 */
public class ScoreListActivity extends TitleBaseActivity {
    private SwipeRefreshLayout swipeLayout;
    private RecyclerView mRecyclerView;
    private ScoreAdapter mAdapter;
    private List<ScoreDetailBean.DataBean> mList = new ArrayList<>();
    private String userid;
    private int mType;
    private int page = 1;//起始页
    private int count = 30;//每次获取条数

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice);
        getTitleBar().setTitle("积分明细");
        userid = Hawk.get("userid");
        mType = getIntent().getIntExtra("type", 1);
        swipeLayout = findViewById(R.id.swipeLayout);
        swipeLayout.setColorSchemeResources(R.color.app_theme);
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // page is reset before the request, so a refresh always fetches the first page.
                page = 1;
                getData(false);
            }
        });
        mRecyclerView = findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new ScoreAdapter(R.layout.item_score_detail, mList);
        // Load-more stays off until a full first page shows there may be more.
        mAdapter.setEnableLoadMore(false);
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                getData(true);
            }
        });
        View view = View.inflate(this, R.layout.empty_view, null);
        TextView tvEmpty = view.findViewById(R.id.tv_empty);
        tvEmpty.setText("还没有积分记录哦");
        mAdapter.setEmptyView(view);
        mRecyclerView.setAdapter(mAdapter);
        getData(false);
    }

    private void getData(boolean isLoadMore) {
        Map<String, String> params = new HashMap<>();
        params.put("userid", userid);
        params.put("type", mType + "");
        // The page number is sent under the "pagesize" key and the page size under "count".
        params.put("pagesize", page + "");
        params.put("count", count + "");
        HttpUtils.postHttpMessage(MyUrl.SCORE_DETAILS, params, ScoreDetailBean.class, new RequestCallBack<ScoreDetailBean>() {
            @Override
            public void requestSuccess(ScoreDetailBean result) {
                swipeLayout.setRefreshing(false);
                if (result.getCode() == 1) {
                    // A null list is treated as empty, so an empty refresh clears the rows and
                    // shows the empty view.
                    List<ScoreDetailBean.DataBean> data = result.getData() == null ? new ArrayList<>() : result.getData();
                    if (isLoadMore) {
                        mAdapter.loadMoreComplete();
                        mAdapter.addData(data);
                    } else {
                        mAdapter.setNewData(data);
                    }
                    // A full page means more may follow: for example, 30 rows move page from 1 to
                    // 2 and enable load-more, and a later batch of 12 rows ends paging through
                    // loadMoreEnd(true), which also hides the end footer.
                    if (data.size() == count) {
                        page++;
                        mAdapter.setEnableLoadMore(true);
                    } else {
                        mAdapter.loadMoreEnd(true);
                    }
                } else {
                    showToast(result.getMsg());
                    // page does not change on failure, so a retried load-more asks for the same
                    // page again.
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

    private static class ScoreAdapter extends BaseQuickAdapter<ScoreDetailBean.DataBean, BaseViewHolder> {
        ScoreAdapter(int layoutResId, List<ScoreDetailBean.DataBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ScoreDetailBean.DataBean item) {
            helper.setText(R.id.tv_memo, item.getMemo());
            helper.setText(R.id.tv_time, item.getCreatetime());
            // Only positive scores get a "+": 5 shows as "+5积分", -3 keeps its own sign as "-3积分",
            // and 0 shows as "0积分".
            helper.setText(R.id.tv_score, (item.getScore() > 0 ? "+" : "") + item.getScore() + "积分");
        }
    }
}
