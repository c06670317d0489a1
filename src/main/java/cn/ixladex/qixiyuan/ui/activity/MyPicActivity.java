/*
 * Shows a user's album as a three-column grid of thumbnails that open full screen through an
 * ImageWatcherHelper. When the viewed id matches the id stored in Hawk under "userid", the same
 * user can toggle an edit mode and delete photos. getData posts the user id and rebuilds three
 * parallel lists from the response: mList holds the adapter rows, mShowList holds the viewer
 * URIs and mIdList the ids of their entries, while the raw entries are kept in data. After a
 * delete is confirmed, deletePic runs, and on success it reloads through getData with edit flags
 * kept on.
 */
package cn.ixladex.qixiyuan.ui.activity;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import byc.imagewatcher.ImageWatcher;
import byc.imagewatcher.ImageWatcherHelper;

import cn.ixladex.qixiyuan.R;
import cn.ixladex.qixiyuan.bean.MyImageBean;
import cn.ixladex.qixiyuan.bean.MyPicBean;
import cn.ixladex.qixiyuan.ui.adapter.MyPictAdapter;
import cn.ixladex.qixiyuan.utils.CustomDotIndexProvider;
import cn.ixladex.qixiyuan.utils.CustomLoadingUIProvider;
import cn.ixladex.qixiyuan.utils.GlideSimpleLoader;
import cn.ixladex.qixiyuan.utils.ToastUtils;
import cn.ixladex.qixiyuan.utils.Utils;
import cn.ixladex.qixiyuan.utils.httputils.HttpUtils;
import cn.ixladex.qixiyuan.utils.httputils.net.RequestCallBack;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.orhanobut.hawk.Hawk;

import io.rong.imkit.activity.RongBaseActivity;
import io.rong.imkit.bean.RemarksBean;
import cn.ixladex.qixiyuan.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registered with the viewer as its long-press and delete-press listener; both callbacks at the
 * bottom only log or do nothing.
 */
public class MyPicActivity extends RongBaseActivity implements ImageWatcher.OnPictureLongPressListener, ImageWatcher.OnPictureDeletePressListener {
    private RecyclerView mRecyclerView;
    private MyPictAdapter mAdapter;
    private SwipeRefreshLayout swipeLayout;
    /**
     * Grid row models, one per image path. They are cleared and refilled on every successful load
     * and handed to the adapter by reference.
     */
    private List<MyImageBean> mList = new ArrayList<>();
    /**
     * Full-size URIs kept in the same order as mList, so a grid position can be passed straight to
     * iwHelper.show.
     */
    private List<Uri> mShowList = new ArrayList<>();
    /**
     * The id of the entry that each grid row's picture belongs to, in the same order as mList.
     */
    private List<Integer> mIdList = new ArrayList<>();
    private ImageWatcherHelper iwHelper;
    private boolean isTranslucentStatus;
    /**
     * Toggled by the title bar button; getData has a parameter of the same name that shadows this
     * field inside it.
     */
    private boolean isEdit = false;
    /**
     * Reset to 1 on refresh; neither page nor count is sent with the request in getData.
     */
    private int page = 1;
    private int count = 30;
    private String userId;
    /**
     * Raw entries from the last successful load. An entry's image field is split on commas into
     * several grid rows.
     */
    private List<MyPicBean.DataBean> data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice);
        initView();
    }

    private void initView() {
        initStatusBar();
        // isTranslucentStatus is never assigned, so the viewer is always offset by the height from
        // calcStatusBarHeight.
        iwHelper = ImageWatcherHelper.with(this, new GlideSimpleLoader())
                .setTranslucentStatus(!isTranslucentStatus ? Utils.calcStatusBarHeight(this) : 0)
                .setErrorImageRes(R.mipmap.error_picture)
                .setOnPictureLongPressListener(this)
                .setOnPictureDeletePressListener(this).setOnStateChangedListener(new ImageWatcher.OnStateChangedListener() {
                    @Override
                    public void onStateChangeUpdate(ImageWatcher iw, ImageView imageView, int position, Uri uri, float animatedValue, int state) {
                        // Logs every animation frame of the viewer's open and close transitions.
                        Log.e("IW", "onStateChangeUpdate [" + position + "][" + uri + "][" + animatedValue + "][" + state + "]");
                    }

                    @Override
                    public void onStateChanged(ImageWatcher iw, int position, Uri uri, int state) {
                    }
                })
                .setIndexProvider(new CustomDotIndexProvider())
                .setLoadingUIProvider(new CustomLoadingUIProvider());
        mTitleBar.setTitle("全部照片");
        userId = getIntent().getStringExtra("id");
        // The edit button appears only when the intent extra "id" equals the logged-in id stored
        // in Hawk.
        if (userId.equals(Hawk.get("userid"))) {
            mTitleBar.getRightView().setVisibility(View.VISIBLE);
            mTitleBar.getRightView().setText("编辑");
            mTitleBar.setRightIconDrawableVisibility(false);
            mTitleBar.getRightView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flips the mode, sets every row's edit flag to match, and resubmits the list
                    // so the adapter redraws the delete controls.
                    isEdit = !isEdit;
                    if (isEdit) {
                        mTitleBar.getRightView().setText("取消编辑");
                        for (int i = 0; i < mList.size(); i++) {
                            mList.get(i).setEdit(true);
                            mAdapter.setNewData(mList);
                        }
                    } else {
                        mTitleBar.getRightView().setText("编辑");
                        for (int i = 0; i < mList.size(); i++) {
                            mList.get(i).setEdit(false);
                            mAdapter.setNewData(mList);
                        }
                    }
                }
            });
        } else {
            mTitleBar.getRightView().setVisibility(View.GONE);
        }
        swipeLayout = findViewById(R.id.swipeLayout);
        swipeLayout.setColorSchemeResources(R.color.app_theme);
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Leaves edit mode and reloads with rows whose edit flags are off.
                mTitleBar.getRightView().setText("编辑");
                isEdit = false;
                page = 1;
                getData(false,false);
            }
        });

        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));

        mAdapter = new MyPictAdapter(R.layout.item_my_pic, mList);
        // Load-more is off because the whole album arrives in one request.
        mAdapter.setEnableLoadMore(false);
        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        // 添加空布局
        View emptyView = View.inflate(this, R.layout.empty_view, null);
        TextView empty = emptyView.findViewById(R.id.tv_empty);
        empty.setText("还没有照片哦");
        mAdapter.setEmptyView(emptyView);



        mRecyclerView.setAdapter(mAdapter);
        // 条目子view点击事件
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // A tapped thumbnail opens the viewer at the same index in mShowList.
                if (view.getId() == R.id.iv_pic) {
                    iwHelper.show(mShowList, position);
                } else if (view.getId() == R.id.rl_delete) {
                    new XPopup.Builder(MyPicActivity.this)
                            .asConfirm("确认删除照片？", "", new OnConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    // The id to delete is that of the entry holding the clicked
                                    // picture.
                                    deletePic(mIdList.get(position));
                                }
                            })
                            .show();
                }
            }
        });

        // Initial load: not load-more, rows not in edit mode.
        getData(false,false);
    }

    private void deletePic(int id) {
        Map<String, String> map = new HashMap<>();
        map.put("id", id + "");
        // Posts the photo id; a response code of 1 means success, and any other code shows the
        // server message.
        HttpUtils.postHttpMessage("https://www.photoapp.example/api/album/del", map, RemarksBean.class, new RequestCallBack<RemarksBean>() {
            @Override
            public void requestSuccess(RemarksBean o) {
                if (o.getCode() == 1) {
                    // Reloads with isEdit true so the rebuilt rows still show their delete
                    // controls.
                    getData(false, true);
                } else {
                    ToastUtils.showToast(o.getMsg());
                }
            }

            @Override
            public void requestError(String error, int statusCode) {
                ToastUtils.showToast(error);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // handleBackPressed returns true when the viewer used the press to close an open image, so
        // the activity stays.
        if (iwHelper.handleBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    private void initStatusBar() {
        // 沉浸式状态栏
        StatusBarUtil.setRootViewFitsSystemWindows(this, false);
        StatusBarUtil.setTranslucentStatus(this);
        // If dark status bar text cannot be set, the status bar colour is set to 0 instead.
        if (!StatusBarUtil.setStatusBarDarkTheme(this, false)) {
            StatusBarUtil.setStatusBarColor(this, 0);
        }
    }

    /**
     * Fetches the whole album and rebuilds the grid. isLoadMore only decides whether loadMoreFail
     * is called on failure, and isEdit sets the edit flag of every new row. For example, entries
     * with images "a.jpg,b.jpg" and "c.jpg" yield three rows and three URIs in matching order.
     */
    private void getData(boolean isLoadMore, boolean isEdit) {
        Map<String, String> map = new HashMap<>();
        map.put("userid", userId);
        HttpUtils.postHttpMessage("https://www.photoapp.example/api/album/GetAlbum", map, MyPicBean.class, new RequestCallBack<MyPicBean>() {
            @Override
            public void requestSuccess(MyPicBean o) {
                if (o.getCode() == 1) {
                    // The lists are cleared together so their indices stay aligned.
                    mList.clear();
                    mShowList.clear();
                    mIdList.clear();
                    swipeLayout.setRefreshing(false);
                    data = o.getData();
                    for (int i = 0; i < o.getData().size(); i++) {
                        String[] split = o.getData().get(i).getImage().split(",");
                        for (int j = 0; j < split.length; j++) {
                            if (isEdit) {
                                mList.add(new MyImageBean(split[j], true));
                            } else {
                                mList.add(new MyImageBean(split[j], false));
                            }
                            // The viewer URI is the site root prefixed to the relative path from
                            // the response.
                            mShowList.add(Uri.parse("https://www.photoapp.example/" + split[j]));
                            mIdList.add(o.getData().get(i).getId());
                        }
                    }
                    mAdapter.setNewData(mList);
                } else {
                    // On a non-success code the grid is emptied, so the adapter's empty view
                    // shows.
                    mList.clear();
                    mAdapter.setNewData(mList);
                    ToastUtils.showToast(o.getMsg());
                    swipeLayout.setRefreshing(false);
                    if (isLoadMore) {
                        mAdapter.loadMoreFail();
                    }
                }
            }

            @Override
            public void requestError(String error, int statusCode) {
                // On a transport error the current grid is left as it was; only the spinner stops.
                ToastUtils.showToast(error);
                swipeLayout.setRefreshing(false);
                if (isLoadMore) {
                    mAdapter.loadMoreFail();
                }
            }
        });
    }

    @Override
    public void onPictureLongPress(ImageView v, Uri uri, int pos) {

    }

    @Override
    public void onPictureDeletePress(ImageView v, Uri uri, int pos) {
        // A delete press inside the viewer only logs; photos are removed only through the grid's
        // delete control.
        Log.e("hdc", "onPictureDeletePress: delete");
    }


}
