/*
 * Shows the user's points and the cash estimate tied to their points tier. onCreate wires the
 * title bar, reads the user id from Hawk and binds the views. Every onResume calls initData, which
 * first shows the cached score and stored payout account and then posts the user id to the
 * score-income endpoint. The weekly figure in the reply goes through getNextJifen and getLevel,
 * which share the same band limits, to fill the three income views. toDuihuan only opens the
 * points shop once a name, account and ID number are all stored.
 */
package cn.ixladex.qixiyuan.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixladex.qixiyuan.R;
import cn.ixladex.qixiyuan.bean.MyScoreBean;
import cn.ixladex.qixiyuan.utils.StatusBarUtil;
import cn.ixladex.qixiyuan.utils.ToastUtils;
import cn.ixladex.qixiyuan.utils.httputils.HttpUtils;
import cn.ixladex.qixiyuan.utils.httputils.net.RequestCallBack;

import com.orhanobut.hawk.Hawk;

import io.rong.imkit.activity.RongBaseActivity;
import io.rong.imkit.bean.CoinAndScore;

import java.util.HashMap;
import java.util.Map;

/**
 * 我的收益
 */
public class WdsyActivity extends RongBaseActivity {
    private TextView tv_jf;
    private TextView tv_jifen_all;
    private TextView tv_jifen_next;
    private TextView tv_jifen_this;
    private LinearLayout tv_alipay_btn;
    private TextView tv_alipay;
    private TextView tv_alipay_tag;

    /**
     * Read once in onCreate and sent with every income request; it is not re-read when the screen
     * resumes.
     */
    private String userid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wdsy);
        mTitleBar.setTitle("我的收益");
        mTitleBar.setRightText("积分明细");
        // The right-side title text opens the score detail list, passing type 1 to
        // ScoreListActivity.
        mTitleBar.setOnRightIconClickListener(v -> {
            startActivity(new Intent(WdsyActivity.this, ScoreListActivity.class)
                    .putExtra("type",
                            1));
        });
        userid = Hawk.get("userid");
        initView();
    }

    private void initView() {
        tv_jf = findViewById(R.id.tv_jf);
        tv_jifen_all = findViewById(R.id.tv_jifen_all);
        tv_jifen_next = findViewById(R.id.tv_jifen_next);
        tv_jifen_this = findViewById(R.id.tv_jifen_this);
        tv_alipay_btn = findViewById(R.id.tv_alipay_btn);
        tv_alipay = findViewById(R.id.tv_alipay);
        tv_alipay_tag = findViewById(R.id.tv_alipay_tag);
        // Navigates only while no Alipay account is stored in Hawk; once one is saved, tapping
        // this row does nothing.
        tv_alipay_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty((String) Hawk.get("aliaccount"))) {
                    startActivity(new Intent(WdsyActivity.this, TixianSettingActivity.class));
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing on every resume, not once in onCreate, picks up an account saved in
        // TixianSettingActivity and re-fetches income each time the user returns here.
        initData();
    }

    private void initData() {
        // Concatenating with an empty string yields a String, so setText gets text rather than a
        // number it could take as a resource id.
        tv_jf.setText("" + CoinAndScore.getScore());
        // A missing or empty account shows a hint and the tag view; a stored account is shown as
        // text and the tag is hidden.
        if (TextUtils.isEmpty((String) Hawk.get("aliaccount"))) {
            tv_alipay.setHint("未设置提现账号");
            tv_alipay_tag.setVisibility(View.VISIBLE);
        } else {
            tv_alipay.setText((String) Hawk.get("aliaccount"));
            tv_alipay_tag.setVisibility(View.GONE);
        }
        Map<String, String> map = new HashMap<>();
        map.put("userid", userid);
        // A failed request only shows a toast, so the three income views keep whatever they showed
        // before.
        HttpUtils.postHttpMessage("https://www.app.example/api/score/myscoreincome", map, MyScoreBean.class, new RequestCallBack<MyScoreBean>() {
            @Override
            public void requestSuccess(MyScoreBean value) {
                if (value.getCode() == 1) {
                    tv_jifen_this.setText(value.getData().getWeek() + "积分");
                    // Remaining points to the next band limit, e.g. week 300,000 gives 800,000 −
                    // 300,000 = 500,000.
                    tv_jifen_next.setText(getNextJifen(value.getData().getWeek()) + "积分");
                    // The tier picks both the multiplier and the fixed yuan suffix, e.g. week
                    // 1,000,000 is level 1, so the text is 1,000,000 × 0.03 as a double, followed
                    // by ≈15元.
                    int level = getLevel(value.getData().getWeek());
                    if (level == 0) {
                        tv_jifen_all.setText("0积分≈0元");
                    }
                    else if (level == 1) {
                        tv_jifen_all.setText(value.getData().getWeek() * 0.03 + "积分≈15元");
                    }
                    else if (level == 2) {
                        tv_jifen_all.setText(value.getData().getWeek() * 0.05 + "积分≈100元");
                    }
                    else if (level == 3) {
                        tv_jifen_all.setText(value.getData().getWeek() * 0.07 + "积分≈200元");
                    }
                    else if (level == 4) {
                        tv_jifen_all.setText(value.getData().getWeek() * 0.10 + "积分≈900元");
                    }
                    else if (level == 5) {
                        tv_jifen_all.setText(value.getData().getWeek() * 0.12 + "积分≈2800元");
                    }
                    else if (level == 6) {
                        tv_jifen_all.setText(value.getData().getWeek() * 0.15 + "积分≈5000元");
                    }
                }
                else {
                    // Any reply code other than 1 resets the views to bottom-tier values: no
                    // points and the full 800000 to the first limit.
                    tv_jifen_all.setText("0积分≈0元");
                    tv_jifen_this.setText("0积分");
                    tv_jifen_next.setText("800000积分");
                }
            }

            @Override
            public void requestError(String error, int errno) {
                ToastUtils.showToast(error);
            }
        });
    }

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

    /**
     * Has the View-argument signature that a layout onClick attribute requires, and nothing in
     * this class registers it. It needs realname, aliaccount and idcard all non-empty in Hawk
     * before it opens JfscActivity.
     */
    public void toDuihuan(View v) {
        if (TextUtils.isEmpty((String) Hawk.get("realname")) || TextUtils
                .isEmpty((String) Hawk.get("aliaccount")) || TextUtils
                .isEmpty((String) Hawk.get("idcard"))) {
            ToastUtils.showToast("未设置提现账号（点击左上角设置）");
        }
        else {
            startActivity(new Intent(this, JfscActivity.class));
        }

    }

    /**
     * Same layout-onClick signature as toDuihuan; it only closes the screen.
     */
    public void onBackClick(View v) {
        finish();
    }

    /**
     * Bands include their upper limit, so 800,000 is tier 0 and 800,001 is tier 1; any value above
     * 100,000,000 is 6. Zero and negative values match no band and reach the final return 0.
     */
    private int getLevel(long money) {
        if (0 < money && money <= 800000) {
            return 0;
        }
        else if (800000 < money && money <= 4000000) {
            return 1;
        }
        else if (4000000 < money && money <= 8000000) {
            return 2;
        }
        else if (8000000 < money && money <= 25000000) {
            return 3;
        }
        else if (25000000 < money && money <= 60000000) {
            return 4;
        }
        else if (60000000 < money && money <= 100000000) {
            return 5;
        }
        else if (100000000 < money) {
            return 6;
        }

        return 0;
    }

    /**
     * Uses the same limits as getLevel, but the first band also includes 0. For example, 4,500,000
     * gives 8,000,000 − 4,500,000 = 3,500,000. Values above 100,000,000, and negative values,
     * return 0.
     */
    private long getNextJifen(long myjifen) {
        if (0 <= myjifen && myjifen <= 800000) {
            return 800000 - myjifen;
        }
        else if (800000 < myjifen && myjifen <= 4000000) {
            return 4000000 - myjifen;
        }
        else if (4000000 < myjifen && myjifen <= 8000000) {
            return 8000000 - myjifen;
        }
        else if (8000000 < myjifen && myjifen <= 25000000) {
            return 25000000 - myjifen;
        }
        else if (25000000 < myjifen && myjifen <= 60000000) {
            return 60000000 - myjifen;
        }
        else if (60000000 < myjifen && myjifen <= 100000000) {
            return 100000000 - myjifen;
        }

        return 0;
    }

}
