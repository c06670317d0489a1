/*
 * Lets the user pick a video level from three check boxes that act as one exclusive choice, and
 * saves the choice on the server. On create, initData fetches this week's allowed level and
 * durations plus last week's, fills the labels, highlights the reachable tiers and checks the box
 * for the saved level. Checking a box unchecks the other two and calls setLevel. A box above
 * maxLevel is refused and the selection falls back to a lower box. maxLevel and myLevel are shared
 * between the network callbacks and the listeners.
 */
package cn.ixladex.qixiyuan.ui.activity;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import cn.ixladex.qixiyuan.R;
import cn.ixladex.qixiyuan.bean.SpdjBean;
import cn.ixladex.qixiyuan.utils.StatusBarUtil;
import cn.ixladex.qixiyuan.utils.httputils.HttpUtils;
import cn.ixladex.qixiyuan.utils.httputils.net.RequestCallBack;

import com.orhanobut.hawk.Hawk;

import java.util.HashMap;
import java.util.Map;

public class SpdjActivity extends TitleBaseActivity {
    private TextView tv_money_1, tv_tj_1, tv_money_2, tv_tj_2, tv_money_3, tv_tj_3;
    private TextView level_pre, time_pre, level_this, time_this;
    private CheckBox cb_1, cb_2, cb_3;
    private String userid;
    /**
     * maxLevel is the highest level the server allows this week. myLevel is the level last saved,
     * read from Hawk key videoLevel with default 1. Both stay 0 until initData's response arrives,
     * so checking box 2 or 3 before then is refused.
     */
    private int maxLevel, myLevel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_spdj);
        getTitleBar().setTitle("视频等级设置");

        userid = Hawk.get("userid");
        level_pre = findViewById(R.id.level_pre);
        level_this = findViewById(R.id.level_this);
        time_this = findViewById(R.id.time_this);
        time_pre = findViewById(R.id.time_pre);

        cb_1 = findViewById(R.id.cb_1);
        cb_2 = findViewById(R.id.cb_2);
        cb_3 = findViewById(R.id.cb_3);
        // Level 1 is never checked against maxLevel. Unchecking the other boxes fires their
        // listeners with false, and those ignore it.
        cb_1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    cb_2.setChecked(false);
                    cb_3.setChecked(false);
                    setLevel(1);
                }
            }
        });
        cb_2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    cb_1.setChecked(false);
                    cb_3.setChecked(false);
                    // Example: with maxLevel 1, checking box 2 rechecks box 1 whatever myLevel is.
                    // Box 1's listener then posts level 1.
                    if (maxLevel < 2) {
                        showToast("不符合条件");
                        cb_1.setChecked(true);
                    } else {
                        setLevel(2);
                    }
                }
            }
        });
        cb_3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    cb_1.setChecked(false);
                    cb_2.setChecked(false);
                    // Example: with maxLevel 2 and myLevel 2, box 2 is rechecked. Its own listener
                    // then posts level 2 to the server again.
                    if (maxLevel < 3) {
                        showToast("不符合条件");
                        // Falls back to the level last saved. For any other myLevel all three
                        // boxes end unchecked and nothing is sent.
                        if (myLevel == 2) {
                            cb_2.setChecked(true);
                        } else if (myLevel == 1) {
                            cb_1.setChecked(true);
                        } else {
                            cb_3.setChecked(false);
                        }
                    } else {
                        setLevel(3);
                    }
                }
            }
        });
        tv_tj_1 = findViewById(R.id.tv_tj_1);
        tv_tj_2 = findViewById(R.id.tv_tj_2);
        tv_tj_3 = findViewById(R.id.tv_tj_3);
        tv_money_1 = findViewById(R.id.tv_money_1);
        tv_money_2 = findViewById(R.id.tv_money_2);
        tv_money_3 = findViewById(R.id.tv_money_3);
        initData();
    }

    /**
     * Sends userid and the level as a string. Only a response code of 1 updates the label, the
     * Hawk videoLevel entry and myLevel. On any other code, or on an error, a toast is shown and
     * the boxes keep the new selection.
     */
    private void setLevel(final int level) {
        Map<String, String> params = new HashMap<>();
        params.put("userid", userid);
        params.put("level", level + "");
        HttpUtils.postHttpMessage("https://www.app.example/api/uservideolevel/add", params, SpdjBean.class, new RequestCallBack<SpdjBean>() {
            @Override
            public void requestSuccess(SpdjBean ret) {
                if (ret.getCode() == 1) {
                    level_this.setText("Lv." + level);
                    Hawk.put("videoLevel", level);
                    myLevel = level;
                    showToast("设置成功");
                }else{
                    showToast(ret.getMsg());
                }
            }

            @Override
            public void requestError(String ret, int errorFlag) {
                showToast(ret);
            }
        });
    }

    private void initData() {
        Map<String, String> params = new HashMap<>();
        params.put("userid", userid);
        HttpUtils.postHttpMessage("https://www.app.example/api/uservideoduration/getuserlevel", params, SpdjBean.class, new RequestCallBack<SpdjBean>() {
            @Override
            public void requestSuccess(SpdjBean ret) {
                if (ret.getCode() == 1) {
                    // The allowed level comes from this week's record, not last week's.
                    maxLevel = ret.getData().getWeek().getLevel();
                    myLevel = Hawk.get("videoLevel", 1);
                    level_this.setText("Lv." + myLevel);
                    // The duration is divided by 60 for the minutes label, so 600 shows as 10.
                    time_this.setText((ret.getData().getWeek().getDuration() / 60) + "分钟");

                    // Last week's level is shown as the bare number, with no Lv. prefix.
                    level_pre.setText("" + ret.getData().getLast_week().getLevel());
                    time_pre.setText((ret.getData().getLast_week().getDuration() / 60) + "分钟");

                    // maxLevel 2 colours tier 2, and 3 colours tiers 2 and 3. Tier 1 is never
                    // recoloured, and any other value changes nothing.
                    if (maxLevel == 2) {
                        tv_money_2.setTextColor(getResources().getColor(R.color.app_theme));
                        tv_tj_2.setTextColor(getResources().getColor(R.color.app_theme));
                    } else if (maxLevel == 3) {
                        tv_money_2.setTextColor(getResources().getColor(R.color.app_theme));
                        tv_money_3.setTextColor(getResources().getColor(R.color.app_theme));
                        tv_tj_2.setTextColor(getResources().getColor(R.color.app_theme));
                        tv_tj_3.setTextColor(getResources().getColor(R.color.app_theme));
                    }
                    // setChecked fires the box listeners, so checking the saved box here also
                    // posts that level again. A saved level above the current maxLevel is refused
                    // there and falls back.
                    if (myLevel == 1) {
                        cb_1.setChecked(true);
                    } else if (myLevel == 2) {
                        cb_2.setChecked(true);
                    }else if (myLevel == 3) {
                        cb_3.setChecked(true);
                    }
                }
            }

            @Override
            public void requestError(String ret, int errorFlag) {
                showToast(ret);
            }
        });
    }

    private void initStatusBar() {
        StatusBarUtil.setRootViewFitsSystemWindows(this, false);
        StatusBarUtil.setTranslucentStatus(this);
        if (!StatusBarUtil.setStatusBarDarkTheme(this, false)) {
            StatusBarUtil.setStatusBarColor(this, 0);
        }
    }
}
