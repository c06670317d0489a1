/*
 * Shows the current user's intimacy list in a pull-to-refresh RecyclerView and, when the stored
 * gender is "0", offers a bulk-greeting popup. getData posts the stored userid, copies each
 * returned intimacy value into the RongIM user-info cache, records ids above 3 in the Hawk list
 * "intimacyId", then replaces or appends the adapter data. PldzhPopup keeps only entries from
 * mUserList with intimacy above 10, lets the user tick them, and sends one mass-message request
 * carrying a voice greeting and a text greeting. Those greetings are picked in DzhszActivity
 * through startActivityForResult and come back through onActivityResult into the fragment fields
 * voice and message, which the popup then reads.
 */
package cn.ixladex.qixiyuan.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.ixladex.qixiyuan.R;
import cn.ixladex.qixiyuan.bean.SweetListBean;
import cn.ixladex.qixiyuan.bean.TvBean;
import cn.ixladex.qixiyuan.ui.activity.DzhszActivity;
import cn.ixladex.qixiyuan.ui.adapter.SweetListAdapter;
import cn.ixladex.qixiyuan.ui.adapter.TvAdapter;
import cn.ixladex.qixiyuan.ui.adapter.models.BannerBean;
import cn.ixladex.qixiyuan.ui.adapter.viewholders.YjqfAdapter;
import cn.ixladex.qixiyuan.utils.httputils.HttpUtils;
import cn.ixladex.qixiyuan.utils.httputils.net.RequestCallBack;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.CenterPopupView;
import com.orhanobut.hawk.Hawk;
import com.stx.xhb.androidx.XBanner;

import io.rong.imkit.RongIM;
import io.rong.imkit.bean.DzhBean;
import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SweetListFragment extends BaseFragment {

    private String TAG = "SweetListFragment";
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private SweetListAdapter mAdapter;
    /**
     * Backing list for the adapter. A refresh points it at the response list and load-more appends
     * to it; the popup reads it to build its candidates.
     */
    private List<SweetListBean.DataBean> mUserList = new ArrayList<>();
    private List<BannerBean> mBannerList = new ArrayList<>();
    private XBanner mXBanner;
    private int mType;
    private SwipeRefreshLayout swipeLayout;
    private TvAdapter tvAdapter;
    private ImageView iv_yjqf;
    /**
     * Reassigned on every icon click; the popup's close button dismisses through this field.
     */
    private PldzhPopup pldzhPopup;
    private LinearLayout.LayoutParams params;


    private TextView tv_voice, tv_message;
    /**
     * Currently chosen voice and text greetings, shared by the popup and onActivityResult; both
     * must be non-null before a send is allowed.
     */
    private DzhBean.DataBean.VoiceBean voice;
    private DzhBean.DataBean.TextBean message;
    /**
     * Request codes that let onActivityResult tell the voice picker's result from the text
     * picker's result.
     */
    private int SELECT_AUDIO = 333;
    private int SELECT_MESSAGE = 444;



    /**
     * Reset to 1 on refresh and incremented when a response holds exactly count items.
     */
    private int page = 1;
    /**
     * Page size: a response of exactly 30 items means more may follow and enables load-more, while
     * fewer ends loading.
     */
    private int count = 30;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Override
    protected void onClick(View v, int id) {
        if (id == R.id.iv_yjqf) {
            // A new popup is built per click and destroyed on dismiss, so its onCreate re-reads
            // the greetings and candidates each time it opens.
            pldzhPopup = new PldzhPopup(getContext());
            new XPopup.Builder(getContext())
                    .moveUpToKeyboard(false)
                    .isDestroyOnDismiss(true)
                    .asCustom(pldzhPopup)
                    .show();

        }
    }

    @Override
    protected void onInitView(@Nullable Bundle savedInstanceState, @Nullable Intent intent) {


        mRecyclerView = (RecyclerView) findView(R.id.recyclerView);
        iv_yjqf = (ImageView) findView(R.id.iv_yjqf, true);

        swipeLayout = (SwipeRefreshLayout) findView(R.id.swipeLayout);
        swipeLayout.setColorSchemeResources(R.color.app_theme);
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reset paging, then reload with isLoadMore false so the response replaces the
                // list instead of being appended.
                page = 1;
                getData(false);
                RongIMClient.getInstance().getLatestMessages(Conversation.ConversationType.PRIVATE, "49", 1, new RongIMClient.ResultCallback<List<Message>>() {
                    @Override
                    public void onSuccess(List<Message> messages) {

                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode e) {

                    }
                });

            }
        });

        //初始化列表
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));

        mAdapter = new SweetListAdapter(getActivity(), R.layout.item_sweet_list, mUserList);
        // Load-more starts off and is turned on only after getData receives a full page.
        mAdapter.setEnableLoadMore(false);

        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // The chat partner's id depends on the stored gender: "0" uses user_id, any other
                // value uses target_user_id.
                int userId = Hawk.get("gender").equals("0") ?
                        mAdapter.getData().get(position).getUser_id() :
                        mAdapter.getData().get(position).getTarget_user_id();
                // The numeric id is passed as a string, with the nickname as the chat title.
                RongIM.getInstance().startPrivateChat(getContext(), userId + "", mAdapter.getData().get(position).getNickname());
            }
        });

        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // isLoadMore true makes getData append the response and report load-more state.
                getData(true);
            }
        });

        View        emptyView               = View.inflate(getContext(), R.layout.empty_view, null);
        TextView tv_empty = emptyView.findViewById(R.id.tv_empty);
        tv_empty.setText("亲密度大于1℃的好友会显示在这里哦");
        mAdapter.setEmptyView(emptyView);

        mRecyclerView.setAdapter(mAdapter);
        // The null check comes first, so a missing gender keeps the icon at its layout default.
        if( Hawk.get("gender") !=null && Hawk.get("gender").equals("0") ){

            iv_yjqf.setVisibility(View.VISIBLE);
        }
        getData(false);
    }

    @Override
    public void onResume() {
        super.onResume();

    }


    /**
     * Fetches a page of the list for the stored userid. isLoadMore chooses between append and replace and
     * decides which load-more state calls are made; the spinner is stopped on every outcome.
     */
    private void getData(final boolean isLoadMore) {


        Map<String, String> map = new HashMap<>();

        map.put("userid", (String) Hawk.get("userid"));
        map.put("pagesize", page + "");
        map.put("count", count + "");

        HttpUtils.postHttpMessage("https://www.app.example/api/Userintimacy/list", map, SweetListBean.class, new RequestCallBack<SweetListBean>() {
            @Override
            public void requestSuccess(SweetListBean bean) {

                if (bean.getCode() == 1) {

                    if (bean.getData() != null) {

                        for (int i = 0; i < bean.getData().size(); i++) {
                            // The partner is chosen by the stored gender, as for the chat a row
                            // opens.
                            int partner = Hawk.get("gender").equals("0") ?
                                    bean.getData().get(i).getUser_id() :
                                    bean.getData().get(i).getTarget_user_id();
                            // Only users already in RongIM's user-info cache get updated; entries
                            // with no cached info are skipped.
                            UserInfo userExtraInfo = RongUserInfoManager.getInstance().getUserInfo(partner + "");
                            if (userExtraInfo != null) {

                                // Intimacy is stored as text in the extra field; for example, an
                                // intimacy of 5 becomes "5".
                                userExtraInfo.setExtra((bean.getData().get(i).getIntimacy() + ""));

                                // Intimacy strictly above 3 records the id once in the persisted
                                // "intimacyId" list, and the contains check keeps it free of
                                // duplicates; 3 is skipped and 4 is added.
                                if (bean.getData().get(i).getIntimacy() > 3) {
                                    ArrayList idlist = Hawk.get("intimacyId", new ArrayList<>());
                                    if (!idlist.contains(partner + "")) {
                                        idlist.add(partner + "");
                                        Hawk.put("intimacyId", idlist);
                                    }
                                }

                                // Writes the edited info back so the cache holds the new extra.
                                RongUserInfoManager.getInstance().refreshUserInfoCache(userExtraInfo);
                            }

                        }

                    }
                    swipeLayout.setRefreshing(false);
                    if (isLoadMore) {
                        mAdapter.loadMoreComplete();
                    }

                    // An empty page, or none, leaves both the list and the load-more state
                    // untouched.
                    if (bean.getData() != null && bean.getData().size() > 0) {
                        if (isLoadMore) {
                            mAdapter.addData(bean.getData());
                        } else {
                            // After clear, mUserList is pointed at the response list, so the
                            // adapter and the popup read the same data.
                            mUserList.clear();
                            mUserList = bean.getData();
                            mAdapter.setNewData(bean.getData());
                        }

                        // For example, 30 items move page to 2 and enable load-more, while 12
                        // items call loadMoreEnd(true), which ends loading and hides the footer.
                        if (bean.getData().size() == count) {
                            page++;
                            mAdapter.setEnableLoadMore(true);
                        } else {
                            mAdapter.loadMoreEnd(true);
                        }

                    }


                } else {
                    // A response code other than 1 still stops the spinner, and a load-more
                    // attempt is marked as failed.
                    swipeLayout.setRefreshing(false);
                    if (isLoadMore) {
                        mAdapter.loadMoreFail();
                    }

                }


            }

            @Override
            public void requestError(String message, int code) {
                swipeLayout.setRefreshing(false);
                if (isLoadMore) {
                    mAdapter.loadMoreFail();
                }
            }
        });


    }

    /**
     * Each call that finds the fragment visible also reloads the first page, so this check starts
     * a network request.
     */
    @Override
    public boolean isVisibleOnScreen() {
        if (super.isVisibleOnScreen()) {
            getData(false);
        }
        return super.isVisibleOnScreen();
    }


    /**
     * Centered XPopup dialog for bulk greetings. As an inner class it reads and writes the
     * fragment's voice, message, mUserList, tv_voice and tv_message.
     */
    public class PldzhPopup extends  CenterPopupView {

        private RecyclerView rvPldzh;
         /**
          * Candidates for this popup. Taps toggle the check flag on these items, and the send
          * button reads those flags.
          */
         List<SweetListBean.DataBean> mPopList;

        public PldzhPopup(@NonNull Context context) {
            super(context);
        }

        @Override
        protected int getImplLayoutId() {
            return R.layout.pop_yjqf;
        }


        @Override
        protected void onCreate() {
            super.onCreate();
            // The selection is cleared first so that only values saved in Hawk after a successful
            // send are restored.
            message=null;
            voice=null;
            mPopList = new ArrayList<>();
            for (int i = 0; i<mUserList.size();i++){
                // Strictly above 10: intimacy 10 is excluded and 11 is included.
                if (mUserList.get(i).getIntimacy()>10){
                    mPopList.add(mUserList.get(i));
                }
            }


            RelativeLayout rl_audio = findViewById(R.id.rl_audio);
            RelativeLayout rl_message = findViewById(R.id.rl_message);
            RelativeLayout rl_yjds = findViewById(R.id.rl_yjds);
            ImageView iv_close = findViewById(R.id.iv_close);

            // Kept on the fragment so onActivityResult can relabel the popup after a picker
            // returns.
            tv_voice = findViewById(R.id.tv_voice);
            tv_message = findViewById(R.id.tv_message);

            message = Hawk.get("yjqf_message",null);
            voice = Hawk.get("yjqf_voice",null);
            if (message!=null) {
                tv_message.setText(message.getContent());
            }

            if (voice!=null) {
                tv_voice.setText(voice.getVoicetitle());
            }



            rl_audio.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {



                    // Resolves to the fragment's startActivityForResult, so the result arrives in
                    // the fragment's onActivityResult under SELECT_AUDIO; type 1 asks for voices
                    // and type 2 for texts.
                    startActivityForResult(new Intent(getActivity(), DzhszActivity.class).putExtra("ispick",true).putExtra("type",1) , SELECT_AUDIO);

                }
            });

            rl_message.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivityForResult(new Intent(getActivity(), DzhszActivity.class).putExtra("ispick",true).putExtra("type",2),SELECT_MESSAGE);

                }
            });
            rl_yjds.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (message==null || voice==null){
                        Toast.makeText(getActivity(),"请设置打招呼内容",Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // comma-separated ids of the checked users
                    String target_userid = "";
                    // Joins the ticked ids with commas; for example, ticked ids 7 and 9 give
                    // "7,9", and no ticks give an empty string.
                    for ( int i=0;i<mPopList.size();i++){
                        if(mPopList.get(i).isCheck()){
                            if (!target_userid.isEmpty()){
                                target_userid = target_userid + ",";
                            }
                            target_userid = target_userid + mPopList.get(i).getUser_id();
                        }
                    }
                    Map<String, String> map = new HashMap<>();
                    map.put("sender_userid", (String) Hawk.get("userid"));
                    map.put("target_userid", target_userid);
                    map.put("autosay_voice_id", voice.getId()+"");
                    map.put("autosay_message_id", message.getId()+"");

                    HttpUtils.postHttpMessage("https://www.app.example/api/chat/sendMassMessage", map, TvBean.class, new RequestCallBack<TvBean>() {
                        @Override
                        public void requestSuccess(TvBean bean) {

                            if (bean.getCode() == 1) {
                                // The greetings are persisted only on code 1, so the next popup
                                // pre-fills what was last sent.
                                Hawk.put("yjqf_voice", voice);
                                Hawk.put("yjqf_message", message);
                                PldzhPopup.this.dismiss();
                                Toast.makeText(getActivity(),bean.getMsg(),Toast.LENGTH_SHORT).show();
                            } else {

                                Toast.makeText(getActivity(),bean.getMsg(),Toast.LENGTH_SHORT).show();

                            }

                        }

                        @Override
                        public void requestError(String message, int code) {
                            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                        }
                    });


                }
            });

            iv_close.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The field points at this popup because onClick assigns it before showing.
                    pldzhPopup.dismiss();

                }
            });


            rvPldzh = findViewById(R.id.rv_pldzh);
            // Candidates are laid out in three columns.
            rvPldzh.setLayoutManager(new GridLayoutManager(getActivity(),3));


            YjqfAdapter yjqfAdapter = new YjqfAdapter(R.layout.item_pldzh,mPopList);
            rvPldzh.setAdapter(yjqfAdapter);
            yjqfAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                    // Toggles the tick and redraws only the tapped cell.
                    mPopList.get(position).setCheck(!mPopList.get(position).isCheck());
                    adapter.notifyItemChanged(position);


                }
            });
        }
    }


    /**
     * Routes picker results by request code and, on RESULT_OK, reads the Serializable extra
     * "voice" or "message" and relabels the popup. tv_voice and tv_message are set only once the
     * popup has been created.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == SELECT_AUDIO) {


            Log.e(TAG, "onActivityResult: SELECT_AUDIO");
            if (resultCode == Activity.RESULT_OK) {

                voice = (DzhBean.DataBean.VoiceBean) data.getSerializableExtra("voice");

                Log.e(TAG, "onActivityResult: voice.getVoiceurl()=" + (voice == null ? null : voice.getVoiceurl()));
                if (voice!=null)
                    tv_voice.setText(voice.getVoicetitle());
            }
        }
        if (requestCode == SELECT_MESSAGE) {

            Log.e(TAG, "onActivityResult: SELECT_MESSAGE");
            if (resultCode == Activity.RESULT_OK) {


                message = (DzhBean.DataBean.TextBean) data.getSerializableExtra("message");

                Log.e(TAG, "onActivityResult: message.getContent()=" + (message == null ? null : message.getContent()));
                if (message!=null)
                    tv_message.setText(message.getContent());

            }
        }


    }


    @Override
    protected int getLayoutResId() {
        return R.layout.fr_sweet_list;
    }
}
