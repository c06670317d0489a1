/*
 * Lets the user pick a gender by tapping one of two rows and saves it when OK is pressed. Taps
 * only record the choice in mGender and restyle both rows. bt_ok refuses to continue while nothing
 * is chosen; otherwise it hands the saving to LoginActivity.saveStep.
 */
package cn.ixladex.qixiyuan.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import cn.ixladex.qixiyuan.R;

import com.orhanobut.hawk.Hawk;

import java.util.HashMap;
import java.util.Map;

/**
 * 选择性别："1" 男、"0" 女，保存到资料后记下 gender、isSetGender 并继续引导。
 */
public class SelectGenderActivity extends TitleBaseActivity implements View.OnClickListener {

    private View ll_man, ll_woman;
    /**
     * "" until a choice is made.
     */
    private String mGender = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_gender);
        getTitleBar().setTitle("选择性别");
        ll_man = findViewById(R.id.ll_man);
        ll_woman = findViewById(R.id.ll_woman);
        ll_man.setOnClickListener(this);
        ll_woman.setOnClickListener(this);
        findViewById(R.id.bt_ok).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_man:
                select("1");
                break;
            case R.id.ll_woman:
                select("0");
                break;
            case R.id.bt_ok:
                if (mGender.isEmpty()) {
                    showToast("请选择性别");
                } else {
                    postGender(mGender);
                }
                break;
        }
    }

    private void select(String gender) {
        mGender = gender;
        // Both rows are restyled on every call so exactly one is highlighted: select("0") gives
        // the woman row the page background and selected state, and clears both on the man row.
        int color = getResources().getColor(R.color.color_page_bg);
        ll_man.setBackgroundColor("1".equals(gender) ? color : Color.TRANSPARENT);
        ll_woman.setBackgroundColor("0".equals(gender) ? color : Color.TRANSPARENT);
        ll_man.setSelected("1".equals(gender));
        ll_woman.setSelected("0".equals(gender));
    }

    private void postGender(String gender) {
        showLoadingDialog("正在保存");
        Map<String, String> params = new HashMap<>();
        params.put("userid", Hawk.get("userid"));
        params.put("gender", gender);
        // saveStep receives the request and the two key/value pairs to store. This screen does no
        // more work of its own after the call, and the loading dialog shown above is not dismissed
        // here.
        LoginActivity.saveStep(this, "https://app-server.example/api/user/profile", params, "gender", gender, "isSetGender", 1);
    }
}
