/*
 * Lists the user's text greetings and lets the user add or delete them, or, when constructed with
 * mIsPick true, pick one and return it to the hosting activity. getData rebuilds the adapter from
 * each response and wires the iv_delete child click, which either returns the item as the
 * "message" extra with RESULT_OK and finishes the activity, or calls deleteMessage. deleteMessage
 * clears any of the Hawk keys "pldzh_message", "zddzh_message" or "yjqf_message" that hold the
 * deleted id, then reloads the list. postMessage submits new text with type "2".
 */
package cn.ixladex.qixiyuan.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.ixladex.qixiyuan.R;
import cn.ixladex.qixiyuan.bean.EditInfoBean;
import cn.ixladex.qixiyuan.ui.adapter.TextListAdapter;
import cn.ixladex.qixiyuan.utils.httputils.HttpUtils;
import cn.ixladex.qixiyuan.utils.httputils.net.RequestCallBack;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnInputConfirmListener;
import com.orhanobut.hawk.Hawk;

import io.rong.imkit.bean.DzhBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TextListFragment extends BaseFragment {

    private static final String TAG = "AudioListFragment";
    private LinearLayout bt_record;
    private RecyclerView mRecyclerView;
    private TextListAdapter mAdapter;
    private List<DzhBean.DataBean.TextBean> mList = new ArrayList<>();
    private TextView tv_edit;

    @Override
    protected void onClick(View v, int id) {

        // Opens an input dialog whose confirm handler rejects blank text and otherwise submits it.
        if (id == R.id.bt_record) {

            new XPopup.Builder(getContext()).asInputConfirm
                    (
                        "请输入打招呼文字",
                        "",
                        null
                        ,
                        "请输入",
                        new OnInputConfirmListener() {
                            @Override
                            public void onConfirm(String text) {
                                // Trimming makes whitespace-only input such as "   " count as
                                // empty.
                                if (text.trim().equals("")) {
                                    showToast("请输入文字");
                                }else {
                                    postMessage(text);
                                }

                            }
                        },
                        null,R.layout.input_confirm_layout

                    ).show();

        }

    }

    @Override
    protected void onInitView(@Nullable Bundle savedInstanceState, @Nullable Intent intent) {
        mIsPick = getArguments() != null && getArguments().getBoolean("mIsPick");
        bt_record = (LinearLayout) findView(R.id.bt_record, true);
        tv_edit = (TextView) findView(R.id.tv_edit, true);
        mRecyclerView = (RecyclerView) findView(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The list is fetched at view creation, and the adapter exists only once a response
        // arrives.
        getData();
    }

    private int PERMISSION_REQUEST = 100;
    private void getData() {

        Map<String, String> map = new HashMap<>();

        map.put("userid", (String) Hawk.get("userid"));


        HttpUtils.postHttpMessage("https://www.app.example/api/userautosay/list", map, DzhBean.class, new RequestCallBack<DzhBean>() {
            @Override
            public void requestSuccess(DzhBean bean) {
                if (bean.getCode() == 1) {

                    // mList is replaced with the response's text list, so click positions index
                    // this list.
                    mList = bean.getData().getText();

                    // A fresh adapter is built per load, and mIsPick is passed on to it.
                    mAdapter = new TextListAdapter(R.layout.item_text_list, mList,mIsPick);

                    mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);


                    mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                        @Override
                        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                            // In pick mode the same child view returns the item; in browse mode it
                            // deletes the item.
                            if (view.getId() == R.id.iv_delete) {

                                if (mIsPick){
                                    // The caller receives the chosen TextBean as the Serializable
                                    // extra "message".
                                    getActivity().setResult(Activity.RESULT_OK, new Intent().putExtra("message", ((Serializable) mList.get(position))));
                                    getActivity().finish();
                                }else {
                                    deleteMessage(position);
                                }

                            }
                        }
                    });

                    mRecyclerView.setAdapter(mAdapter);
                    View        emptyView               = View.inflate(getContext(), R.layout.empty_view, null);
                    TextView tv_empty = emptyView.findViewById(R.id.tv_empty);
                    tv_empty.setText("暂无打招呼文字哦");
                    mAdapter.setEmptyView(emptyView);

                } else {

                    showToast(bean.getMsg());

                }

            }

            @Override
            public void requestError(String message, int code) {
                showToast(message);
            }
        });

    }


    /**
     * Deletes the greeting at position. Its id is read before the request, so a reload that
     * replaces mList meanwhile does not change what the success callback compares.
     */
    private void deleteMessage(int position) {

        Map<String, String> map = new HashMap<>();
        final int id = mList.get(position).getId();
        map.put("autosay_id", id + "");

        HttpUtils.postHttpMessage("https://www.app.example/api/userautosay/del", map, EditInfoBean.class, new RequestCallBack<EditInfoBean>() {

            @Override
            public void requestSuccess(EditInfoBean bean) {
                dismissLoadingDialog();
                if (bean.getCode() == 1) {

                    // Each stored greeting with the deleted id is cleared so that no screen
                    // restores it; "yjqf_message" is the one the bulk-greeting popup pre-fills
                    // from.
                    DzhBean.DataBean.TextBean pldzh_message = Hawk.get("pldzh_message", null);
                    if (pldzh_message!=null){
                        if (pldzh_message.getId()==id)
                        Hawk.put("pldzh_message",null);

                    }

                    DzhBean.DataBean.TextBean zddzh_message = Hawk.get("zddzh_message", null);
                    if (zddzh_message!=null){
                        if (zddzh_message.getId()==id)
                            Hawk.put("zddzh_message",null);
                    }

                    DzhBean.DataBean.TextBean yjqf_message = Hawk.get("yjqf_message", null);
                    if (yjqf_message!=null){
                        if (yjqf_message.getId()==id)
                            Hawk.put("yjqf_message",null);
                    }



                    showToast(bean.getMsg());
                    // Reloads so the list drops the deleted row.
                    getData();
                } else {
                    showToast(bean.getMsg());
                }


            }

            @Override
            public void requestError(String message, int code) {
                dismissLoadingDialog();
                showToast(message);
            }

        });

    }


    private void postMessage(String text) {
        // The loading dialog is dismissed in both callbacks.
        showLoadingDialog("");
        Map<String, String> map = new HashMap<>();
        map.put("userid", (String) Hawk.get("userid"));
        map.put("message", text);
        // Type "2" marks the entry as a text greeting.
        map.put("type", "2");
        HttpUtils.postHttpMessage("https://www.app.example/api/userautosay/Add", map, EditInfoBean.class, new RequestCallBack<EditInfoBean>() {
            @Override
            public void requestSuccess(EditInfoBean bean) {
                dismissLoadingDialog();
                if (bean.getCode() == 1) {

                    // On success a toast is shown and the list is reloaded.
                    showToast("上传成功，请等待审核");
                    getData();
                } else {
                    showToast(bean.getMsg());
                }
            }

            @Override
            public void requestError(String message, int code) {
                dismissLoadingDialog();
                showToast(message);
            }
        });
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.fragmet_message_list;
    }

/**
 * Chooses pick mode over browse-and-delete mode; it defaults to false.
 */
boolean mIsPick=false;

    public TextListFragment(boolean mIsPick) {
        this.mIsPick = mIsPick;
        // kept in the arguments, which the system hands on to the fragment it re-creates
        Bundle args = new Bundle();
        args.putBoolean("mIsPick", mIsPick);
        setArguments(args);
    }


    /**
     * The system re-creates the fragment with this constructor; onInitView then restores mIsPick
     * from the arguments.
     */
    public TextListFragment() {
    }
}
