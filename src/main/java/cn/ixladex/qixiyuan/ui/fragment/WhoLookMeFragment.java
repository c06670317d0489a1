/*
 * Shows the users who viewed the current user's profile, fetched from the server with the stored
 * user id, and refreshed by pull-to-refresh. A tap on a row opens that viewer's detail screen,
 * marks the row as seen and adds the viewer's id to the "seeId" list kept in Hawk. A full refresh
 * reads that list back to set each row's seen flag. Load-more is turned on only after a response
 * returns exactly count rows, and every callback path stops the refresh spinner.
 */
package cn.ixladex.qixiyuan.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.ixladex.qixiyuan.R;
import cn.ixladex.qixiyuan.bean.WhoLookMeBean;
import cn.ixladex.qixiyuan.ui.activity.UserDetailActivity;
import cn.ixladex.qixiyuan.ui.adapter.WhoLookMeAdapter;
import cn.ixladex.qixiyuan.ui.adapter.models.BannerBean;
import cn.ixladex.qixiyuan.utils.httputils.HttpUtils;
import cn.ixladex.qixiyuan.utils.httputils.net.RequestCallBack;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.orhanobut.hawk.Hawk;
import com.stx.xhb.androidx.XBanner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @desc :谁来看过我的列表
 */
public class WhoLookMeFragment extends Fragment {
    private String TAG = "UserListFragment";
    private RecyclerView mRecyclerView;
    private WhoLookMeAdapter mAdapter;
    private List<WhoLookMeBean.DataBean> mUserList = new ArrayList<>();
    private SwipeRefreshLayout swipeLayout;
    private XBanner mXBanner;
    private LinearLayout.LayoutParams params;
    private List<BannerBean> mBannerList = new ArrayList<>();
    /**
     * page starts at 1, goes back to 1 on pull-to-refresh and goes up by one whenever a response
     * fills a whole batch.
     */
    private int page = 1;
    /**
     * Batch size; a response must hold exactly this many rows (30) for load-more to stay enabled.
     */
    private int count = 30;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private int mType;

    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fr_man_list, container, false);

        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        swipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        swipeLayout.setColorSchemeResources(R.color.app_theme);
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting page and passing false makes the result replace the list instead of
                // being appended.
                page = 1;
                getData(false);
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        mAdapter = new WhoLookMeAdapter(getActivity(), R.layout.item_who_look_me, mUserList);
        // Load-more starts disabled; getData turns it on only after a full batch arrives.
        mAdapter.setEnableLoadMore(false);
        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                Intent intent = new Intent(getContext(), UserDetailActivity.class);
                // The viewer id goes to the detail screen as the string extra "target_id";
                // concatenating with "" turns the id into text.
                intent.putExtra("target_id", mAdapter.getData().get(position).getFrom_user_id() + "");
                getActivity().startActivity(intent);
                //跟新看过的红点
                mAdapter.getData().get(position).setSee(true);
                adapter.setData(position, mAdapter.getData().get(position));
                //保存本地谁看过我
                List<String> seStr = (List<String>) Hawk.get("seeId");
                if (seStr == null) {
                    seStr = new ArrayList<>();
                }
                if (!seStr.contains(mAdapter.getData().get(position).getFrom_user_id() + "")) {
                    seStr.add(mAdapter.getData().get(position).getFrom_user_id() + "");
                    //存入storage
                    Hawk.put("seeId", seStr);
                }
            }
        });
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                getData(true);
            }
        });
        // The adapter shows this view whenever its data list is empty.
        View emptyView = View.inflate(getContext(), R.layout.empty_view, null);
        TextView mTvEmptyMsg = emptyView.findViewById(R.id.tv_empty);
        mTvEmptyMsg.setText("还没有人看过你哦");
        mAdapter.setEmptyView(emptyView);
        mRecyclerView.setAdapter(mAdapter);
        // The first load runs as a refresh, replacing the list.
        getData(false);
        return view;
    }

    /**
     * 获取谁看过我列表
     * @param isLoadMore
     */
    private void getData(final boolean isLoadMore) {
        // The stored user id and the page are sent. isLoadMore decides whether returned rows are
        // appended or replace the list, and whether load-more completion or failure is reported
        // to the adapter.
        Map<String, String> map = new HashMap();
        map.put("userid", (String) Hawk.get("userid"));
        map.put("pagesize", page + "");
        map.put("count", count + "");
        HttpUtils.postHttpMessage("https://www.datingapp.example/api/userseenme/recourd", map, WhoLookMeBean.class, new RequestCallBack<WhoLookMeBean>() {
            @Override
            public void requestSuccess(WhoLookMeBean bean) {

                // Code 1 means success. Any other code takes the same path as a network error: the
                // spinner stops and a load-more is marked failed.
                if (bean.getCode() == 1) {
                    swipeLayout.setRefreshing(false);
                    if (isLoadMore) {
                        mAdapter.loadMoreComplete();
                    }
                      // When the response has no rows, the list and the load-more state are left
                      // as they were.
                      if (bean.getData().size() > 0) {

                     if (isLoadMore) {
                        mAdapter.addData(bean.getData());
                    } else {
                        mUserList.clear();
                        // mUserList now refers to the response's list, so the seen flags set below
                        // apply to the same objects passed to setNewData.
                        mUserList = bean.getData();
                        List<String> seStr = (List<String>) Hawk.get("seeId");

                        //遍历判断是否看过
                        if (seStr != null) {
                            for (int i = 0; i < mUserList.size(); i++) {

                                // Ids are compared as strings, the same way the click handler
                                // stores them; for example id 57 matches "57".
                                if (seStr.contains(mUserList.get(i).getFrom_user_id()+"")) {
                                    mUserList.get(i).setSee(true);
                                } else {
                                    mUserList.get(i).setSee(false);
                                }

                            }
                        }
                        mAdapter.setNewData(mUserList);
                    }

                    // Exactly 30 rows means more may follow, so page is incremented and load-more
                    // is enabled. Fewer rows, for example 12, call loadMoreEnd(true) to tell the
                    // adapter no more rows follow.
                    if (bean.getData().size() == count) {

                        page++;
                        mAdapter.setEnableLoadMore(true);
                    } else {
                        mAdapter.loadMoreEnd(true);

                    }


                }
                } else {
                    swipeLayout.setRefreshing(false);
                    if (isLoadMore) {
                        mAdapter.loadMoreFail();
                    }
                }
            }

            @Override
            public void requestError(final String msg, int errorNo) {
                // A failed request resets the same UI state as a non-1 response code.
                swipeLayout.setRefreshing(false);
                if (isLoadMore) {
                    mAdapter.loadMoreFail();
                }
            }
        });
    }
}
