/*
 * Shows a paged feed of moments in a RecyclerView inside a SwipeRefreshLayout. onCreateView wires
 * a pull-down to getData(false) and the adapter's load-more callback to getData(true), then
 * fetches the first page at once. getData builds the request parameters and passes them, along
 * with the refresh layout, to MomentAdapter.load. That method keeps the page counter and decides
 * from each response whether more pages can be asked for. MomentAdapter also binds each row,
 * turning a comma-separated image string into a row of square thumbnails, and tapping a row opens
 * UserDetailActivity for that row's author.
 */
package cn.ixladex.qixiyuan.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.ixladex.qixiyuan.MyUrl;
import cn.ixladex.qixiyuan.R;
import cn.ixladex.qixiyuan.bean.MomentListBean;
import cn.ixladex.qixiyuan.ui.activity.UserDetailActivity;
import cn.ixladex.qixiyuan.utils.ToastUtils;
import cn.ixladex.qixiyuan.utils.httputils.HttpUtils;
import cn.ixladex.qixiyuan.utils.httputils.net.RequestCallBack;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 动态：推荐的动态列表，下拉刷新、滑到底部加载下一页；点一条打开作者的资料页。
 */
public class DiscoveryFragment extends Fragment {
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout swipeLayout;
    private MomentAdapter mAdapter;
    /**
     * Empty list handed to the adapter at construction. Later rows arrive through setNewData and
     * addData, so the click handler reads rows through mAdapter.getData() instead of this field.
     */
    private List<MomentListBean.DataBean> mList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_discovery, container, false);
        mRecyclerView = view.findViewById(R.id.recyclerView);
        swipeLayout = view.findViewById(R.id.swipeLayout);
        swipeLayout.setColorSchemeResources(R.color.app_theme);
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-down always asks for page 1 and replaces the whole list.
                getData(false);
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new MomentAdapter(mList);
        // The listener is bound to mRecyclerView so the adapter can fire it when the list is
        // scrolled to its end. Each call asks for the page after the last full one.
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                getData(true);
            }
        }, mRecyclerView);
        // Off until a full page arrives.
        mAdapter.setEnableLoadMore(false);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getContext(), UserDetailActivity.class);
                // The author's id goes in as a string extra. position indexes the adapter's
                // current data, which after a refresh is the list passed to setNewData.
                intent.putExtra("target_id", mAdapter.getData().get(position).getUser_id() + "");
                startActivity(intent);
            }
        });
        // The adapter shows this view while it has no rows, both before the first response and
        // after a page-1 response with an empty list.
        View emptyView = View.inflate(getContext(), R.layout.empty_view, null);
        TextView tv_empty = emptyView.findViewById(R.id.tv_empty);
        tv_empty.setText("暂无动态哦");
        mAdapter.setEmptyView(emptyView);
        mRecyclerView.setAdapter(mAdapter);
        // The first load runs right away. The swipe spinner is not set here, so the empty view
        // stands in until data arrives.
        getData(false);
        return view;
    }

    /**
     * Builds a fresh map on each call, holding the stored user id. load then adds the paging keys
     * to this same map before posting.
     */
    private void getData(boolean isLoadMore) {
        Map<String, String> map = new HashMap<>();
        map.put("userid", Hawk.get("userid"));
        mAdapter.load(MyUrl.USER_MOMENTS_GETRECOMMENDPAGELIST, map, swipeLayout, isLoadMore);
    }

    /**
     * One moment: author avatar and name, time, text and its pictures. Also used by MomentActivity.
     */
    public static class MomentAdapter extends BaseQuickAdapter<MomentListBean.DataBean, BaseViewHolder> {

        public MomentAdapter(List<MomentListBean.DataBean> data) {
            super(R.layout.item_moment, data);
        }

        /**
         * Next page to request, starting at 1. A refresh resets it, and it only advances after a
         * page comes back with exactly COUNT rows.
         */
        private int page = 1;
        /**
         * Sent as "count". A response of exactly this many rows is taken to mean more rows may
         * follow.
         */
        private static final int COUNT = 20;

        /**
         * Posts for a page of moments (page 1 unless isLoadMore; "pagesize" is the 1-based page) and
         * shows it: appended, or replacing the list. A full page turns load-more on.
         */
        public void load(String url, Map<String, String> params, final SwipeRefreshLayout swipeLayout, final boolean isLoadMore) {
            if (!isLoadMore) {
                page = 1;
            }
            params.put("pagesize", page + "");
            params.put("count", COUNT + "");
            HttpUtils.postHttpMessage(url, params, MomentListBean.class, new RequestCallBack<MomentListBean>() {
                @Override
                public void requestSuccess(MomentListBean bean) {
                    // The spinner is stopped on success here and on error below, so it never stays
                    // on after a response.
                    swipeLayout.setRefreshing(false);
                    // Code 1 marks success. Any other code shows the server's message and leaves
                    // the list as it was.
                    if (bean.getCode() == 1) {
                        if (isLoadMore) {
                            // The load-more footer is completed before new rows are appended. A
                            // refresh instead replaces the list wholesale.
                            loadMoreComplete();
                            addData(bean.getData());
                        } else {
                            setNewData(bean.getData());
                        }
                        // Example with pages of 20, 20 and 7 rows. After page 1, page becomes 2
                        // and load-more turns on. After page 2, page becomes 3. The 7-row page 3
                        // ends load-more with its footer hidden, so nothing more is requested
                        // until a pull-down resets page to 1.
                        if (bean.getData().size() == COUNT) {
                            page++;
                            setEnableLoadMore(true);
                        } else {
                            loadMoreEnd(true);
                        }
                    } else {
                        ToastUtils.showToast(bean.getMsg());
                        // A failed load-more marks the footer as failed. page is not advanced, so
                        // the next request repeats the same page.
                        if (isLoadMore) {
                            loadMoreFail();
                        }
                    }
                }

                @Override
                public void requestError(String msg, int code) {
                    swipeLayout.setRefreshing(false);
                    ToastUtils.showToast(msg);
                    if (isLoadMore) {
                        loadMoreFail();
                    }
                }
            });
        }

        @Override
        protected void convert(BaseViewHolder helper, MomentListBean.DataBean item) {
            // The item's avatar path is appended to the fixed host, and the placeholder shows
            // while the image loads.
            Glide.with(mContext)
                    .load("https://www.app-host.example/" + item.getAvatar())
                    .placeholder(R.drawable.share_default)
                    .into((ImageView) helper.getView(R.id.iv_avatar));
            helper.setText(R.id.tv_name, item.getNickname());
            helper.setText(R.id.tv_time, item.getCreatetime());
            helper.setText(R.id.tv_content, item.getContent());
            // Null or empty text hides the content view, so no blank gap is left in the row.
            helper.getView(R.id.tv_content).setVisibility(TextUtils.isEmpty(item.getContent()) ? View.GONE : View.VISIBLE);
            LinearLayout ll_pics = helper.getView(R.id.ll_pics);
            // Holders are recycled, so pictures left by the previous item bound here must be
            // removed before this item's are added.
            ll_pics.removeAllViews();
            if (!TextUtils.isEmpty(item.getImages())) {
                int size = dp(mContext, 96);
                // Splits on commas and skips blank entries, so "a.jpg,,b.jpg" gives two pictures.
                // Each picture is a 96dp square with a 4dp right margin, cropped to fill.
                for (String image : item.getImages().split(",")) {
                    if (TextUtils.isEmpty(image)) {
                        continue;
                    }
                    ImageView iv = new ImageView(mContext);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
                    lp.rightMargin = dp(mContext, 4);
                    iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    ll_pics.addView(iv, lp);
                    Glide.with(mContext).load("https://www.app-host.example/" + image)
                            .placeholder(R.drawable.share_default).into(iv);
                }
            }
            // the row of pictures sits in a horizontal scroll view
            ((View) ll_pics.getParent()).setVisibility(ll_pics.getChildCount() > 0 ? View.VISIBLE : View.GONE);
        }

        /**
         * Converts dp to pixels, rounded to the nearest pixel. At density 2.625, 4dp is 10.5, and
         * adding 0.5 gives 11.
         */
        private static int dp(Context context, int dp) {
            return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
        }
    }
}
