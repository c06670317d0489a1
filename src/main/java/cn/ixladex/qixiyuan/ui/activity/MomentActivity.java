/*
 * Shows the moments of the user whose id arrives in the "id" extra, reusing
 * DiscoveryFragment.MomentAdapter for the rows and the paging. Pull-to-refresh and load-more both
 * call getData, which builds the request and passes it to the adapter's load method together with
 * the swipe layout and the load-more flag.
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
import cn.ixladex.qixiyuan.bean.MomentListBean;
import cn.ixladex.qixiyuan.ui.fragment.DiscoveryFragment;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 某个用户的全部动态（intent 的 "id"），行的样式与动态页相同。
 */
public class MomentActivity extends TitleBaseActivity {

    private SwipeRefreshLayout swipeLayout;
    private DiscoveryFragment.MomentAdapter mAdapter;
    private String mUserId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice);
        mUserId = getIntent().getStringExtra("id");
        // The title reads "我的动态" only when the id equals the stored own id; a missing id or any
        // other user gives "TA的动态".
        getTitleBar().setTitle(mUserId != null && mUserId.equals(Hawk.get("userid")) ? "我的动态" : "TA的动态");
        swipeLayout = findViewById(R.id.swipeLayout);
        swipeLayout.setColorSchemeResources(R.color.app_theme);
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData(false);
            }
        });
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The list starts empty with load-more disabled, and the empty view shows while there are
        // no rows.
        mAdapter = new DiscoveryFragment.MomentAdapter(new ArrayList<MomentListBean.DataBean>());
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                getData(true);
            }
        }, recyclerView);
        mAdapter.setEnableLoadMore(false);
        View emptyView = View.inflate(this, R.layout.empty_view, null);
        TextView tv_empty = emptyView.findViewById(R.id.tv_empty);
        tv_empty.setText("还没有发布动态哦");
        mAdapter.setEmptyView(emptyView);
        recyclerView.setAdapter(mAdapter);
        getData(false);
    }

    private void getData(boolean isLoadMore) {
        Map<String, String> map = new HashMap<>();
        // userid is the user whose moments are listed and my_userid is the viewer; on one's own
        // page both are the same id.
        map.put("userid", mUserId);
        map.put("my_userid", Hawk.get("userid"));
        mAdapter.load(MyUrl.USER_MOMENTS_GETPAGELIST, map, swipeLayout, isLoadMore);
    }
}
