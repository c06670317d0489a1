/*
 * Coin recharge screen. initView builds a two-option payment grid (Alipay first and checked) and
 * shows the cached coin balance, and initData loads the recharge packages and preselects the first
 * one. The confirm button sends the chosen package to the order endpoint through aliPay or
 * wechatPay, and each of them stores the returned order number. Alipay results come back from a
 * worker thread through mHandler, and WeChat results come through reponse. Either success calls
 * paySuccess, which reports the recharge and then lets getUserInfo refresh the cached coin and
 * score. The fields money, recharge_id and orderNo carry state across these asynchronous steps.
 */
package cn.ixladex.qixiyuan.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.ixladex.qixiyuan.PayResult;
import cn.ixladex.qixiyuan.R;
import cn.ixladex.qixiyuan.bean.AlipayOrderinfoBean;
import cn.ixladex.qixiyuan.bean.JinbiListBean;
import cn.ixladex.qixiyuan.bean.KeFuBean;
import cn.ixladex.qixiyuan.bean.MyInfoBean;
import cn.ixladex.qixiyuan.ui.adapter.JbczAdapter;
import cn.ixladex.qixiyuan.ui.adapter.ZffsAdapter;
import cn.ixladex.qixiyuan.ui.adapter.models.WechatOrderInfoBean;
import cn.ixladex.qixiyuan.ui.adapter.models.ZffsBean;
import cn.ixladex.qixiyuan.utils.StatusBarUtil;
import cn.ixladex.qixiyuan.utils.httputils.HttpUtils;
import cn.ixladex.qixiyuan.utils.httputils.net.RequestCallBack;
import cn.ixladex.qixiyuan.wxapi.WXPayEntryActivity;

import com.alipay.sdk.app.PayTask;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.orhanobut.hawk.Hawk;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.rong.imkit.activity.RongWebviewActivity;
import io.rong.imkit.bean.CoinAndScore;
import io.rong.imkit.utils.RouteUtils;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ZhczActivity extends TitleBaseActivity implements View.OnClickListener, WXPayEntryActivity.ResponsePay {
    /**
     * Message.what tag for an Alipay result posted from the payment thread; handleMessage ignores
     * every other value.
     */
    private static final int SDK_PAY_FLAG = 1;
    private String TAG = "ZhczActivity";
    private TextView tv_jb;
    private RecyclerView rvJbcz;
    private RecyclerView rvZffs;
    private List<ZffsBean> mZffsList;
    private ZffsAdapter mZffsAdapter;
    private List<JinbiListBean.DataBean> mJbczList;
    private JbczAdapter mJbczdapter;
    private String userid;
    private IWXAPI api;
    /**
     * Set when an order is generated and cleared once the server accepts the recharge report;
     * paySuccess sends its current value.
     */
    private String orderNo = "";
    /**
     * Stays null until the package list loads, then tracks the selected package, as does
     * recharge_id.
     */
    private String money;//充值金额
    private String recharge_id;//充值套餐id

    /**
     * 处理支付宝支付结果
     */
    private Handler mHandler = new Handler() {
        // The Handler was built with the no-argument constructor on the main thread, so this
        // method runs there and may show toasts, even though the pay result was produced on a
        // worker thread.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {

                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();

                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为“9000”则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        /**
                         * 此处发送支付成功通知服务器
                         */
                        showToast("支付成功");
                        // Only this status reports the recharge to the server; any other status
                        // just shows a failure toast.
                        paySuccess("alipay");

                    }
                    else {
                        showToast("支付失败");
                    }
                    break;
                }

                default:
                    break;
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhcz);
        getTitleBar().setTitle("充值");
        getTitleBar().setOnBtnRightClickListener("金币清单", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ZhczActivity.this, CoinListActivity.class));
            }
        });
        // Hands this activity, which implements WXPayEntryActivity.ResponsePay, to PayUtil;
        // reponse below is that interface's method.
        PayUtil.add(this);
        userid = Hawk.get("userid");
        initView();
        // initView must run first, because this request's callback sets an adapter on rvJbcz,
        // which initView looks up.
        initData();
    }

    private void initData() {
        HttpUtils.postHttpMessage("https://www.app.example/api/recharge/list", new HashMap<String, String>(), JinbiListBean.class, new RequestCallBack<JinbiListBean>() {
            @Override
            public void requestSuccess(JinbiListBean json) {
                if (json.getCode() == 1) {
                    // Preselects the first package, which assumes the list is non-empty; get(0)
                    // throws IndexOutOfBoundsException on an empty list.
                    money = json.getData().get(0).getAmount()+"";
                    recharge_id = json.getData().get(0).getId()+"";
                    mJbczList = new ArrayList<>();
                    mJbczList = json.getData();
                    mJbczdapter = new JbczAdapter(ZhczActivity.this, R.layout.item_jbcz, mJbczList);
                    rvJbcz.setAdapter(mJbczdapter);
                    mJbczdapter.setCheck(0);
                    mJbczdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            // Each selection updates both money and recharge_id, so the next order
                            // and the later recharge report use that package.
                            mJbczdapter.setCheck(position);
                            money = mJbczList.get(position).getAmount()+"";
                            recharge_id = json.getData().get(position).getId()+"";
                        }
                    });
                }
                else {
                    showToast(json.getMsg());
                }
            }

            @Override
            public void requestError(String error, int errno) {
                showToast(error);
            }
        });
    }

    /**
     * Asks the server for this user's service account and opens a private conversation with its
     * id; errors are ignored.
     */
    private void getKefu() {
        Map<String, String> map = new HashMap<>();
        map.put("userid", userid);
        HttpUtils.postHttpMessage("https://www.app.example/api/userservice/get", map, KeFuBean.class, new RequestCallBack<KeFuBean>() {
            @Override
            public void requestSuccess(KeFuBean value) {
                if (value.getCode() == 1) {
                    RouteUtils.routeToConversationActivity(ZhczActivity.this, Conversation.ConversationType.PRIVATE, value.getData().getServiceId() + "");
                }
                else {
                    showToast(value.getMsg());
                }


            }

            @Override
            public void requestError(String error, int errno) {

            }
        });

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.bt_ok:

                // Index 0 is the Alipay entry added first in initView; if it is not checked, the
                // order always goes to WeChat.
                if (mZffsList.get(0).isCheck()) {
                    aliPay();
                }
                else {
                    wechatPay();
                }
                break;
            case R.id.tv_czxy:
                // Formats the site root into the agreement page URL and opens it in
                // RongWebviewActivity with a title extra.
                startActivity(new Intent(this, RongWebviewActivity.class).putExtra("url", String.format("%sindex/index/recharge.html",
                        "https://www.app.example/")).putExtra("title", "充值协议"));
                break;
        }
    }

    /**
     * Requests a signed Alipay order for the selected package; the result later reaches mHandler
     * rather than this method.
     */
    private void aliPay() {
        Map<String, String> map = new HashMap<>();
        map.put("userid", userid);
        map.put("title", "金币充值");
        map.put("type", "alipay");
        map.put("rechargeId", recharge_id);
        HttpUtils.postHttpMessage("https://www.app.example/api/pay/Generorder", map, AlipayOrderinfoBean.class, new RequestCallBack<AlipayOrderinfoBean>() {
            @Override
            public void requestSuccess(AlipayOrderinfoBean value) {
                dismissLoadingDialog();
                if (value.getCode() == 1) {
                    // 订单签名信息
                    String data = value.getData().getSign();

                    // payV2 blocks until the user leaves the Alipay flow, so it runs on a new
                    // thread, and the result map is handed back through mHandler.
                    Runnable payRunnable = new Runnable() {
                        @Override
                        public void run() {
                            //构造PayTask 对象
                            PayTask alipay = new PayTask(ZhczActivity.this);
                            //调用支付接口，获取支付结果
                            Map<String, String> result = alipay.payV2(data, true);
                            Log.i("msp", result.toString());

                            Message msg = new Message();
                            msg.what = SDK_PAY_FLAG;
                            msg.obj = result;
                            mHandler.sendMessage(msg);
                        }
                    };
                    // Assigned before the thread starts, so paySuccess already sees this order
                    // number when the result arrives.
                    orderNo = value.getData().getOrder_no();
                    // 在子线程中调用支付
                    Thread payThread = new Thread(payRunnable);
                    payThread.start();
                }
                else {
                    showToast(value.getMsg());
                }
            }

            @Override
            public void requestError(String error, int errno) {
                dismissLoadingDialog();
                showToast(error);
            }
        });
    }

    /**
     * Reports a completed payment with the current order number, the selected amount, the package
     * id and the payment type. The reply is parsed as JinbiListBean only to read its code and
     * message.
     */
    private void paySuccess(String payType) {
        Map<String, String> map = new HashMap<>();
        map.put("userid", userid);
        map.put("order_no", orderNo);
        map.put("amount", money);
        map.put("memo", "充值");
        map.put("consumetype_id", "7");
        map.put("recharge_id", recharge_id);
        map.put("type", payType);
        HttpUtils.postHttpMessage("https://www.app.example/api/pay/Userrecharge", map, JinbiListBean.class, new RequestCallBack<JinbiListBean>() {
            @Override
            public void requestSuccess(JinbiListBean value) {
                if (value.getCode() == 1) {
                    // Clearing the order number stops a later report from reusing it; the balance
                    // is then refetched.
                    orderNo = "";
                    getUserInfo();
                }
                else {
                    showToast(value.getMsg());
                }
            }

            @Override
            public void requestError(String error, int errno) {
                showToast(error);
            }
        });
    }

    /**
     * Both ids come from the same Hawk key, so this fetches the current user's own profile; errors
     * are ignored.
     */
    private void getUserInfo() {
        Map<String, String> map = new HashMap<>();
        map.put("userid", userid);
        map.put("my_userid", (String) Hawk.get("userid"));
        HttpUtils.postHttpMessage("https://www.app.example/api/user/getUserInfo", map, MyInfoBean.class, new RequestCallBack<MyInfoBean>() {
            @Override
            public void requestSuccess(MyInfoBean value) {
                if (value.getCode() == 1) {
                    // Updates the shared coin and score cache, which WdsyActivity reads its score
                    // from when it resumes.
                    CoinAndScore.setCion(value.getData().getMoney());
                    CoinAndScore.setScore(value.getData().getScore());
                    Log.e(TAG, "requestSuccess: coin="+CoinAndScore.getCoin());
                    tv_jb.setText(CoinAndScore.getCoin() + "");
                }
            }

            @Override
            public void requestError(String error, int errno) {

            }
        });
    }

    @Override
    public void reponse(int code) {
        Log.e(TAG, "reponse: code=" + code);
        // 0 is the WeChat SDK success code; every other code, including a user cancel, is treated
        // as a failure.
        if (code == 0) {
            showToast("支付成功");
            paySuccess("wechat");
        }
        else {
            showToast("支付失败");
        }
    }

    /**
     * Creates and registers the WeChat API object on every call, then asks the server for a WeChat
     * order for the selected package.
     */
    private void wechatPay() {
        api = WXAPIFactory.createWXAPI(this, null);
        api.registerApp("YOUR_WECHAT_APP_ID");
        Map<String, String> map = new HashMap<>();
        map.put("userid", (String) Hawk.get("userid"));
        map.put("title", "金币充值");
        map.put("type", "wechat");
        map.put("rechargeId", recharge_id);
        HttpUtils.postHttpMessage("https://www.app.example/api/pay/Generorder", map, WechatOrderInfoBean.class, new RequestCallBack<WechatOrderInfoBean>() {
            @Override
            public void requestSuccess(WechatOrderInfoBean value) {
                dismissLoadingDialog();
                if (value.getCode() == 1) {
                    String data = value.getData().getSign();
                    try {
                        // The sign field holds a JSON string whose fields are copied into PayReq;
                        // a missing key throws JSONException, and then no request is sent.
                        JSONObject jsonObject = new JSONObject(data);
                        PayReq request = new PayReq();
                        request.appId = jsonObject.getString("appid");
                        request.partnerId = jsonObject.getString("partnerid");
                        request.prepayId = jsonObject.getString("prepayid");
                        request.packageValue = jsonObject.getString("package");
                        request.nonceStr = jsonObject.getString("noncestr");
                        request.timeStamp = jsonObject.getString("timestamp");
                        request.sign = jsonObject.getString("sign");
                        // sendReq only launches WeChat; the payment result arrives later through
                        // reponse.
                        api.sendReq(request);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Stored even when parsing failed, so orderNo can hold an order that was never
                    // paid.
                    orderNo = value.getData().getOrder_no();
                }
                else {
                    showToast(value.getMsg());
                }
            }

            @Override
            public void requestError(String error, int errno) {
                dismissLoadingDialog();
                showToast(error);
            }
        });
    }

    /**
     * Binds the views, shows the cached coin balance and builds the payment-method grid; the
     * package grid gets its adapter later in initData.
     */
    private void initView() {
        TextView tv_czxy = findViewById(R.id.tv_czxy);
        tv_jb = findViewById(R.id.tv_jb);
        Button bt_ok = findViewById(R.id.bt_ok);
        tv_czxy.setOnClickListener(this);
        bt_ok.setOnClickListener(this);
        rvJbcz = findViewById(R.id.rv_jbcz);
        rvJbcz.setLayoutManager(new GridLayoutManager(this, 3));
        tv_jb.setText(CoinAndScore.getCoin() + "");
        mZffsList = new ArrayList<>();
        // Alipay is checked by default, which is the state onClick reads at index 0.
        mZffsList.add(new ZffsBean(R.drawable.zhifubao, "支付宝", true));
        mZffsList.add(new ZffsBean(R.drawable.weixin, "微信", false));
        rvZffs = findViewById(R.id.rv_zffs);
        rvZffs.setLayoutManager(new GridLayoutManager(this, 2));
        mZffsAdapter = new ZffsAdapter(this, R.layout.item_zffs, mZffsList);
        rvZffs.setAdapter(mZffsAdapter);
        mZffsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // setCheck is trusted to update the beans' check flags, which onClick reads when
                // the confirm button is pressed.
                mZffsAdapter.setCheck(position);
            }
        });
    }

    /**
     * Makes the status bar translucent with light-theme icons; if the dark-theme call reports no
     * support, it sets a fully transparent status bar color instead.
     */
    private void initStatusBar() {
        // 沉浸状态栏
        StatusBarUtil.setRootViewFitsSystemWindows(this, false);
        //设置状态栏透明
        StatusBarUtil.setTranslucentStatus(this);
        // 设置状态栏文字图标风格, 不支持时改为设置状态栏颜色
        if (!StatusBarUtil.setStatusBarDarkTheme(this, false)) {
            StatusBarUtil.setStatusBarColor(this, 0x00000000);
        }

    }
}
