/*
 * Stand-in for RongCloud's SingleCallActivity: a plain one-to-one call screen built in code for
 * the actions io.rong.intent.action.voip.SINGLEAUDIO / SINGLEVIDEO (extra "targetId"; calls
 * here are all outgoing). It shows the target and the media type, holds the call session while
 * open, and the hang-up button finishes.
 */
package io.rong.callkit;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import io.rong.calllib.RongCallClient;
import io.rong.calllib.RongCallCommon;
import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imlib.model.UserInfo;

public class SingleCallActivity extends AppCompatActivity {
    public static final String ACTION_SINGLE_VIDEO = "io.rong.intent.action.voip.SINGLEVIDEO";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RongCallCommon.CallMediaType mediaType = ACTION_SINGLE_VIDEO.equals(getIntent().getAction())
                ? RongCallCommon.CallMediaType.VIDEO : RongCallCommon.CallMediaType.AUDIO;
        String targetId = getIntent().getStringExtra("targetId");
        // The stub only records a local session of the chosen media type. targetId is not passed
        // on and nothing is dialled, whereas RongCloud's call library places a real call to the
        // target.
        RongCallClient.getInstance().startCall(mediaType);

        UserInfo info = RongUserInfoManager.getInstance().getUserInfo(targetId);
        String name = info != null && !TextUtils.isEmpty(info.getName()) ? info.getName() : targetId;

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        TextView nameView = new TextView(this);
        nameView.setText(name);
        nameView.setTextSize(22);
        root.addView(nameView);
        TextView stateView = new TextView(this);
        stateView.setText((mediaType == RongCallCommon.CallMediaType.VIDEO ? "视频通话" : "语音通话")
                + " 正在呼叫…");
        root.addView(stateView);
        Button hangUp = new Button(this);
        hangUp.setText("挂断");
        hangUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        root.addView(hangUp);
        setContentView(root);
    }

    @Override
    protected void onDestroy() {
        RongCallClient.getInstance().hangUpCall();
        super.onDestroy();
    }
}
