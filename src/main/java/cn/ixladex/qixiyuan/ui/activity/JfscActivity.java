/*
 * Lists point-shop items in a three-column grid and lets the user trade points for a cash
 * withdrawal request. initView must run before initData, because initData writes into the points
 * label and grid that initView looks up. initData fetches the item list and installs a new adapter
 * with an item click handler. A click checks the balance held in CoinAndScore, asks for
 * confirmation, then calls tiXian. tiXian posts the request with user details read from Hawk, and
 * on success subtracts the spent points from that shared balance and refreshes the label.
 */
package cn.ixladex.qixiyuan.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.ixladex.qixiyuan.R;
import cn.ixladex.qixiyuan.bean.EditInfoBean;
import cn.ixladex.qixiyuan.bean.JfscBean;
import cn.ixladex.qixiyuan.ui.adapter.JfscAdapter;
import cn.ixladex.qixiyuan.utils.StatusBarUtil;
import cn.ixladex.qixiyuan.utils.httputils.HttpUtils;
import cn.ixladex.qixiyuan.utils.httputils.net.RequestCallBack;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.orhanobut.hawk.Hawk;

import io.rong.imkit.bean.CoinAndScore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JfscActivity extends TitleBaseActivity implements View.OnClickListener {
    private RecyclerView rvJfsc;
    private List<JfscBean.DataBean> mList = new ArrayList<>();
    private JfscAdapter mJfscAdapter;
    private TextView tv_jf;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jfsc);
        getTitleBar().setTitle("积分商城");
        // The right title-bar button opens the exchange-record list.
        getTitleBar().setOnBtnRightClickListener("兑换记录", view -> startActivity(new Intent(this,TiXianListActivity.class)));
        initView();
        initData();
    }

    private void initData() {
        // The label shows the locally held score at once, before any request runs; only a
        // successful withdrawal in tiXian changes it afterwards.
        tv_jf.setText(CoinAndScore.getScore()+"");
        showLoadingDialog("");
        Map<String, String> map = new HashMap<>();
        // Posts an empty parameter map; the loading dialog opened above is dismissed on both the
        // success and the error path.
        HttpUtils.postHttpMessage("https://www.shop.example/api/score/list", map, JfscBean.class, new RequestCallBack<JfscBean>() {
            @Override
            public void requestSuccess(JfscBean jfscBean) {
                dismissLoadingDialog();
                // Only a response code of 1 replaces the list; any other code leaves the grid as
                // it was and shows no message.
                if (jfscBean.getCode() == 1) {
                    mList.clear();
                    // mList now refers to the server's list, so the click handler below indexes
                    // the same list that the new adapter displays.
                    mList = jfscBean.getData();
                    mJfscAdapter = new JfscAdapter(JfscActivity.this, R.layout.item_jfsc, mList);
                    rvJfsc.setAdapter(mJfscAdapter);

                    mJfscAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                                            @Override
                                                            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                                                // Example: with a balance of 50, an item costing 80
                                                                // points shows the toast and opens no dialog; with a
                                                                // balance of 80 or more the confirmation follows.
                                                                if(CoinAndScore.getScore() < mList.get(position).getScore()){
                                                                    showToast("积分不足");
                                                                    return;
                                                                }

                                                                new XPopup.Builder(JfscActivity.this)
                                                                        .asConfirm("积分兑换", "是否消耗"+mList.get(position).getScore()+"积分进行兑换", new OnConfirmListener() {
                                                                            @Override
                                                                            public void onConfirm() {
                                                                                // The item's amount and score are read from mList
                                                                                // through the captured position only when the user
                                                                                // confirms.
                                                                                tiXian(mList.get(position).getAmount(),mList.get(position).getScore());
                                                                            }
                                                                        }).show();
                                                            }
                                                        }
                    );
                }
            }

            @Override
            public void requestError(String err, int code) {
                dismissLoadingDialog();
                showToast(err);
            }
        });
    }
    /**
     * Sends the withdrawal request with money and score as decimal strings, and a remark built
     * from the stored real name and mobile number.
     */
    private void tiXian( int money, long score) {
        Map<String, String> map = new HashMap<>();
        map.put("userid", (String) Hawk.get("userid"));
        map.put("money", money + "");
        map.put("score", score + "");
        map.put("remark", "用户" + Hawk.get("realname") + "(手机号:" + Hawk.get("mobile") + ")支付宝发起提现申请");
        HttpUtils.postHttpMessage("https://www.shop.example/api/userwithdrawal/add", map, EditInfoBean.class, new RequestCallBack<EditInfoBean>() {
            @Override
            public void requestSuccess(EditInfoBean editInfoBean) {
                if (editInfoBean.getCode() == 1) {
                    // The balance drops only after the server accepts the request; for example,
                    // 120 points minus 80 leaves 40, which the label shows at once.
                    CoinAndScore.setScore(CoinAndScore.getScore()-score);
                    tv_jf.setText(CoinAndScore.getScore()+"");
                    showToast("申请成功，请等待审核");
                } else {
                    // Any code other than 1 shows the server's own message and leaves the balance
                    // unchanged.
                    showToast(editInfoBean.getMsg());
                }
            }

            @Override
            public void requestError(String err, int code) {
                showToast(err);
            }
        });
    }


    private void initView() {
        tv_jf = findViewById(R.id.tv_jb);
        rvJfsc = findViewById(R.id.rv_dhzq);
        // Three items per row in the grid.
        rvJfsc.setLayoutManager(new GridLayoutManager(this,3));
    }

    /**
     * Makes the status bar translucent with no system-window padding; if dark status-bar content
     * can't be set, the status bar color is set to 0 instead.
     */
    private void initStatusBar() {
        StatusBarUtil.setRootViewFitsSystemWindows(this, false);
        StatusBarUtil.setTranslucentStatus(this);
        if (!StatusBarUtil.setStatusBarDarkTheme(this, false)) {
            StatusBarUtil.setStatusBarColor(this, 0);
        }
    }

    @Override
    public void onClick(View v) {
    }

}
