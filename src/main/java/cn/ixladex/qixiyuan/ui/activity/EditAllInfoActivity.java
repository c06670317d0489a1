/*
 * Loads the signed-in user's profile into editable fields and posts the edited values back.
 * onCreate reads the user id from Hawk, binds the views, wires the save button and then calls
 * initData, which fills the fields from the user-info request; saveData reads back the same views,
 * so each field and flag is sent under a key matching the value it was loaded from. The user id
 * read in onCreate is shared by both requests. A save succeeds only on code 1, which also updates
 * the cached nickname and closes the screen.
 */
package cn.ixladex.qixiyuan.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import cn.ixladex.qixiyuan.MyUrl;
import cn.ixladex.qixiyuan.R;
import cn.ixladex.qixiyuan.bean.EditInfoBean;
import cn.ixladex.qixiyuan.bean.MyInfoBean;
import cn.ixladex.qixiyuan.utils.httputils.HttpUtils;
import cn.ixladex.qixiyuan.utils.httputils.net.RequestCallBack;

import com.orhanobut.hawk.Hawk;

import java.util.HashMap;
import java.util.Map;

/**
 * 编辑资料: the profile fields UserDetailActivity shows, prefilled from user/getUserInfo and
 * saved through user/profile.
 */
public class EditAllInfoActivity extends TitleBaseActivity {
    /**
     * One view per profile field: the text fields are sent trimmed, and the check boxes are sent
     * as "1"/"0" flags.
     */
    private EditText et_nickname, et_bio, et_city, et_height, et_weight, et_marriage, et_occupation, et_dwelling_state;
    private CheckBox cb_appointment, cb_trial_marriage, cb_purchase, cb_car;
    private String userid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_all_info);
        getTitleBar().setTitle("编辑资料");
        // The id stored by LoginActivity is both the profile being edited and the requester.
        userid = Hawk.get("userid");
        et_nickname = findViewById(R.id.et_nickname);
        et_bio = findViewById(R.id.et_bio);
        et_city = findViewById(R.id.et_city);
        et_height = findViewById(R.id.et_height);
        et_weight = findViewById(R.id.et_weight);
        et_marriage = findViewById(R.id.et_marriage);
        et_occupation = findViewById(R.id.et_occupation);
        et_dwelling_state = findViewById(R.id.et_dwelling_state);
        cb_appointment = findViewById(R.id.cb_appointment);
        cb_trial_marriage = findViewById(R.id.cb_trial_marriage);
        cb_purchase = findViewById(R.id.cb_purchase);
        cb_car = findViewById(R.id.cb_car);
        findViewById(R.id.bt_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveData();
            }
        });
        initData();
    }

    private void initData() {
        // Both ids are the own id, as in LoginActivity.getUserInfo, so the request asks for one's
        // own profile.
        Map<String, String> map = new HashMap<>();
        map.put("userid", userid);
        map.put("my_userid", userid);
        HttpUtils.postHttpMessage(MyUrl.GETUSERINFO, map, MyInfoBean.class, new RequestCallBack<MyInfoBean>() {
            @Override
            public void requestSuccess(MyInfoBean bean) {
                // Only code 1 fills the views; any other code leaves them empty and shows the
                // server's message instead.
                if (bean.getCode() == 1) {
                    MyInfoBean.DataBean data = bean.getData();
                    et_nickname.setText(data.getNickname());
                    et_bio.setText(data.getBio());
                    et_city.setText(data.getCity());
                    et_height.setText(data.getHeight());
                    et_weight.setText(data.getWeight());
                    et_marriage.setText(data.getMarriage());
                    et_occupation.setText(data.getOccupation());
                    et_dwelling_state.setText(data.getDwellingState());
                    // A flag counts as set only when the value is exactly "1"; "0", null or any
                    // other value leaves the box unchecked.
                    cb_appointment.setChecked("1".equals(data.getIsAppointment()));
                    cb_trial_marriage.setChecked("1".equals(data.getTrialMarriage()));
                    cb_purchase.setChecked("1".equals(data.getPurchase()));
                    cb_car.setChecked("1".equals(data.getCarBuving()));
                } else {
                    showToast(bean.getMsg());
                }
            }

            @Override
            public void requestError(String msg, int code) {
                showToast(msg);
            }
        });
    }

    private void saveData() {
        String nickname = et_nickname.getText().toString().trim();
        // The nickname is the only required field; the others may be sent as empty strings.
        if (TextUtils.isEmpty(nickname)) {
            showToast("请填写昵称");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("userid", userid);
        map.put("nickname", nickname);
        map.put("bio", et_bio.getText().toString().trim());
        map.put("city", et_city.getText().toString().trim());
        map.put("height", et_height.getText().toString().trim());
        map.put("weight", et_weight.getText().toString().trim());
        map.put("marriage", et_marriage.getText().toString().trim());
        map.put("occupation", et_occupation.getText().toString().trim());
        map.put("dwellingState", et_dwelling_state.getText().toString().trim());
        // Flags go back as "1"/"0", the same form initData reads, so a box the user did not touch
        // is sent with the value it was loaded with.
        map.put("isAppointment", cb_appointment.isChecked() ? "1" : "0");
        map.put("trialMarriage", cb_trial_marriage.isChecked() ? "1" : "0");
        map.put("purchase", cb_purchase.isChecked() ? "1" : "0");
        map.put("carBuving", cb_car.isChecked() ? "1" : "0");
        // Both callbacks close this dialog, whatever the outcome.
        showLoadingDialog("");
        HttpUtils.postHttpMessage("https://app-server.example/api/user/profile", map, EditInfoBean.class, new RequestCallBack<EditInfoBean>() {
            @Override
            public void requestSuccess(EditInfoBean bean) {
                dismissLoadingDialog();
                if (bean.getCode() == 1) {
                    // Hawk "nickName" is changed only after the server accepts the save, so it
                    // stays in step with the stored profile.
                    Hawk.put("nickName", nickname);
                    showToast("保存成功");
                    finish();
                } else {
                    showToast(bean.getMsg());
                }
            }

            @Override
            public void requestError(String msg, int code) {
                dismissLoadingDialog();
                showToast(msg);
            }
        });
    }
}
