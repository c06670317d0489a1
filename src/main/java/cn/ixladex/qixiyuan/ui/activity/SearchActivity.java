/*
 * Searches users by a typed keyword and lists the matches; tapping a row opens that user's detail
 * screen. Either the search text button or the keyboard's search action calls search(), which
 * checks the keyword, posts one request and, on success, replaces the adapter's rows with the
 * result. The adapter starts out over mList. The empty view's text is the only other state: it
 * switches from a prompt to a no-results message after the first successful reply.
 */
package cn.ixladex.qixiyuan.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.ixladex.qixiyuan.MyUrl;
import cn.ixladex.qixiyuan.R;
import cn.ixladex.qixiyuan.bean.HomeUserBean;
import cn.ixladex.qixiyuan.ui.adapter.UserListAdapter;
import cn.ixladex.qixiyuan.utils.httputils.HttpUtils;
import cn.ixladex.qixiyuan.utils.httputils.net.RequestCallBack;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 搜索用户：按昵称或 ID 搜索，点一行打开该用户的资料页。
 */
public class SearchActivity extends TitleBaseActivity {

    private EditText et_search;
    private UserListAdapter mAdapter;
    private List<HomeUserBean.DataBeanX.DataBean> mList = new ArrayList<>();
    private TextView tv_empty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        getTitleBar().setTitle("搜索");
        et_search = findViewById(R.id.et_search);
        findViewById(R.id.tv_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed by returning true; other editor actions
                // return false so the keyboard keeps its default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        // Type 1 rows: avatar, name, age, online state and signature.
        mAdapter = new UserListAdapter(this, 1, R.layout.item_search_user, mList);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The row's id goes to UserDetailActivity as a String under "target_id"; the + ""
                // turns the numeric id into text, e.g. 1024 becomes "1024".
                Intent intent = new Intent(SearchActivity.this, UserDetailActivity.class);
                intent.putExtra("target_id", mAdapter.getData().get(position).getId() + "");
                startActivity(intent);
            }
        });
        // Before any search the empty view asks for a nickname or ID; search() later rewrites
        // tv_empty so an empty result reads as no match.
        View emptyView = View.inflate(this, R.layout.empty_view, null);
        tv_empty = emptyView.findViewById(R.id.tv_empty);
        tv_empty.setText("输入昵称或ID搜索");
        mAdapter.setEmptyView(emptyView);
        recyclerView.setAdapter(mAdapter);
    }

    private void search() {
        String keyword = et_search.getText().toString().trim();
        // The text is trimmed first, so "   " counts as empty and no request is sent.
        if (TextUtils.isEmpty(keyword)) {
            showToast("请输入搜索内容");
            return;
        }
        showLoadingDialog("正在搜索");
        Map<String, String> params = new HashMap<>();
        params.put("userid", Hawk.get("userid"));
        params.put("keyword", keyword);
        // "pagesize" carries the page number and "count" the page size, so only the first page of
        // up to 50 matches is requested and there is no load-more.
        params.put("pagesize", "1");
        params.put("count", "50");
        HttpUtils.postHttpMessage(MyUrl.USER_SEARCH, params, HomeUserBean.class, new RequestCallBack<HomeUserBean>() {
            @Override
            public void requestSuccess(HomeUserBean bean) {
                dismissLoadingDialog();
                // Code 1 means success. The empty text is changed before setNewData, so an empty
                // result list shows the no-match message at once. Any other code leaves the
                // previous rows in place and shows the server's message.
                if (bean.getCode() == 1) {
                    tv_empty.setText("没有找到相关用户");
                    mAdapter.setNewData(bean.getData().getData());
                } else {
                    showToast(bean.getMsg());
                }
            }

            @Override
            public void requestError(String errorMsg, int code) {
                dismissLoadingDialog();
                showToast(errorMsg);
            }
        });
    }
}
