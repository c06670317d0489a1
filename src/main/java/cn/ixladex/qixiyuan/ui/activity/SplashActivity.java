/*
 * Decides where the app goes at launch. It drops a duplicate launcher start, records a push-open
 * event on Huawei devices, and shows a privacy dialog until the user agrees. After that it routes
 * by flags stored in Hawk. Once SplashViewModel reports the auto-login result, the first
 * unfinished onboarding step opens its screen. A user who has finished onboarding is connected to
 * IM, sometimes after a server check of ID card verification, and then sent to MainActivity. A
 * user already marked as logged in goes straight to MainActivity. An incoming data URI is handed
 * to the QR code selector after MainActivity starts.
 */
package cn.ixladex.qixiyuan.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import cn.ixladex.qixiyuan.R;
import cn.ixladex.qixiyuan.SealApp;
import cn.ixladex.qixiyuan.bean.MyInfoBean;
import cn.ixladex.qixiyuan.common.ResultCallback;
import cn.ixladex.qixiyuan.im.IMManager;
import cn.ixladex.qixiyuan.model.Resource;
import cn.ixladex.qixiyuan.model.Status;
import cn.ixladex.qixiyuan.model.UserCacheInfo;
import cn.ixladex.qixiyuan.qrcode.SealQrCodeUISelector;
import cn.ixladex.qixiyuan.sp.CountryCache;
import cn.ixladex.qixiyuan.sp.UserCache;
import cn.ixladex.qixiyuan.ui.BaseActivity;
import cn.ixladex.qixiyuan.ui.view.PrivacyDialog;
import cn.ixladex.qixiyuan.utils.StatusBarUtil;
import cn.ixladex.qixiyuan.utils.httputils.HttpUtils;
import cn.ixladex.qixiyuan.utils.httputils.net.RequestCallBack;
import cn.ixladex.qixiyuan.utils.log.SLog;
import cn.ixladex.qixiyuan.viewmodel.SplashViewModel;
import cn.ixladex.qixiyuan.viewmodel.UserInfoViewModel;

import com.chad.library.adapter.base.util.SpUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.orhanobut.hawk.Hawk;

import io.rong.push.RongPushClient;

import java.util.HashMap;
import java.util.Map;

public class SplashActivity extends  BaseActivity{
    private static final String TAG = "SplashActivity";

    private IMManager imManager;
    private UserCache userCache;
    private CountryCache countryCache;
    private Uri intentUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // launched again from the launcher while the task already exists
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            String action = intent.getAction();
            // Only a plain MAIN plus LAUNCHER start is dropped. Other intents reaching a non-root
            // instance go on through the normal flow.
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action.equals(Intent.ACTION_MAIN)) {
                finish();
                return;
            }
        }
        setContentView(R.layout.activity_splash);
        ImmersionBar.with(this).statusBarDarkFont(true).init();
        Intent intent = getIntent();
        if (intent != null) {
            // Kept in intentUri so goToMain can pass it to the QR handler once MainActivity has
            // been started.
            intentUri = intent.getData();
            recordHWNotificationEvent(intent);
        }
        // A stored 0 means the privacy terms have not been accepted yet. Routing then waits until
        // the dialog's enter button calls initViewModel.
        if(SpUtils.decodeInt("isAgree") == 0){
            showPrivacy();
        }else{
            initViewModel();
        }

    }
    private void recordHWNotificationEvent(Intent intent){
        // Only Huawei devices report the event, and only when the launch URI carries
        // isFromPush=true.
        if (Build.MANUFACTURER.equalsIgnoreCase("HUAWEI")){
            if(intent.getData() != null) {
                if ("true".equals(intent.getData().getQueryParameter("isFromPush"))){
                    RongPushClient.recordHWNotificationEvent(intent);
                }
            }

        }
    }

    private void initStatusBar(){
        StatusBarUtil.setRootViewFitsSystemWindows(this,true);
        StatusBarUtil.setTranslucentStatusTwo(this);
    }

    private void initViewModel(){
        SplashViewModel viewModel = ViewModelProviders.of(this).get(SplashViewModel.class);
        // isLogin is read once here and captured by the observer, so a later change in Hawk is not
        // seen by it.
        int isLogin = Hawk.get("isLogin",0);
        viewModel.getAutoLoginResult().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // The auto-login value is only logged. Routing depends only on the Hawk flags.
                SLog.d("ss_auto", "result = " + aBoolean);
                int isRegister = Hawk.get("isRegister",0);
                int isSetPhone = Hawk.get("isSetPhone",0);
                int isSetGender = Hawk.get("isSetGender",0);
                int isSetAvatar = Hawk.get("isSetAvatar",0);
                int isCardPic = Hawk.get("isSetCardPic",0);
                int isCardVerify = Hawk.get("isCardVerify",0);
                Log.e("hdc","onChanged: isLogin="+isLogin+"=======isRegister="+isRegister+"=======isSetPhone="+isSetPhone
                +"=======isSetGender="+isSetGender+"=======isSetAvatar="+isSetAvatar+"=======isSetCardPic="+isCardPic+"=======isCardVerify="+isCardVerify);
                // The checks run in onboarding order, and the first unmet step wins. Example:
                // registered, phone set, isSetGender 1 but gender "-1" opens gender selection.
                if(isLogin==0){
                    if(isRegister==0){
                        goToLogin();
                    }else if(isSetPhone==0){
                        goToSetPhone();
                    }else if(isSetGender==0 || Hawk.get("gender").equals("-1")){
                        goToSelectGender();
                    }else if(isSetAvatar==0){
                        goToEditSimpleInfo();
                    }else{
                        // Gender "1" skips the ID card and verification steps and connects right
                        // away.
                        if(Hawk.get("gender").equals("1")){
                            connectIM(Hawk.get("userinfo"),Hawk.get("mobile"));
                        }else{
                            int id_card = 0;
                            // isSetIdcard may be stored as a string or an int, so both are turned
                            // into an int. For example, "1" becomes 1.
                            if(Hawk.get("isSetIdcard") instanceof String){
                                id_card = Integer.parseInt((String)Hawk.get("isSetIdcard"));
                            }else{
                                id_card = Hawk.get("isSetIdcard",0);
                            }
                            if(id_card==0){
                                goToShenFenRenZheng();
                            }else{
                                // A locally cached verification connects at once. Otherwise the
                                // server is asked again in getUserInfo.
                                if(isCardVerify==1){
                                    connectIM(Hawk.get("userinfo"),Hawk.get("mobile"));
                                }else{
                                    getUserInfo(Hawk.get("userid"));
                                }
                            }
                        }
                    }
                }else{
                    goToMain(Hawk.get("userid"));
                }
            }

        });
    }

    /**
     * Re-checks card verification on the server. On an error, or a code other than 1, its message
     * is shown and the splash stays on screen.
     */
    private void getUserInfo(String userid){
        Map<String, String> params = new HashMap<>();
        params.put("userid", userid);
        params.put("my_userid", (String)Hawk.get("userid"));
        HttpUtils.postHttpMessage("https://www.app.example/api/user/getUserInfo", params, MyInfoBean.class, new RequestCallBack<MyInfoBean>() {
            @Override
            public void requestSuccess(MyInfoBean ret) {
                if (ret.getCode() == 1) {
                    Hawk.put("cardverify",""+ret.getData().getCardVerify());
                    Hawk.put("cardurl",""+ret.getData().getCardurl());
                    // The verification value is stored as a string, and isCardVerify is set to 1
                    // so the next launch can skip this request. An unverified card opens
                    // UploadPicActivity.
                    if(ret.getData().getCardVerify().equals("1")){
                        Hawk.put("isCardVerify",1);
                        connectIM(ret,ret.getData().getMobile());
                    }else{
                        goToUploadPic();
                    }
                } else {
                    showToast(ret.getMsg());
                }
            }

            @Override
            public void requestError(String ret, int errorFlag) {
                showToast(ret);
            }
        });
    }

    /**
     * Connects with the Rong token from the user data. On success the follow-up work is posted to
     * the UI thread, because it shows a toast and starts an activity.
     */
    private void connectIM(final MyInfoBean json,final String phone){
        imManager = IMManager.getInstance();
        imManager.connectIM(json.getData().getRongtoken(),true,new ResultCallback<String >() {
            @Override
            public void onSuccess(final String s) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Marks the user as logged in, so the next launch goes straight to
                        // MainActivity.
                        Hawk.put("isLogin",1);
                        showToast(R.string.seal_login_toast_success);
                        userCache = new UserCache(getApplicationContext());
                        countryCache = new CountryCache(getApplicationContext());
                        // Saves the string the callback returns, the token and the phone number,
                        // with region code "86" and its country info from CountryCache.
                        UserCacheInfo info = new UserCacheInfo(s, json.getData().getRongtoken(),
                                phone,"86",
                                countryCache.getCountryInfoByRegion("86"));
                        userCache.saveUserCache(info);
                        goToMain(""+json.getData().getId());
                    }
                });
            }

            @Override
            public void onFail(int i) {
                // On failure only a toast is shown, and the splash stays open.
                showToast("连接会话失败");
            }
        });
    }

    private void goToMain(String userid){
        // Without a URI the splash finishes at once. With one, finishing is left to goWithUri.
        startActivity(new Intent(this, MainActivity.class).putExtra("userId",userid));
        if(intentUri != null){
            goWithUri();
        }else{
            finish();
        }

    }
    private void goToLogin(){
        startActivity(new Intent(this,LoginActivity.class));
        finish();
    }
    private void goToSetPhone(){
        startActivity(new Intent(this, SetPhoneActivity.class));
        finish();
    }
    private void goToSelectGender(){
        startActivity(new Intent(this, SelectGenderActivity.class));
        finish();
    }
    private void goToEditSimpleInfo(){
        startActivity(new Intent(this, EditSimpleInfoActivity.class));
        finish();
    }
    private void goToUploadPic(){
        startActivity(new Intent(this, UploadPicActivity.class));
        finish();
    }
    private void goToShenFenRenZheng(){
        startActivity(new Intent(this, ShenFenRenZhengActivity.class));
        finish();
    }
    private void logout() {
        UserInfoViewModel viewModel = ViewModelProviders.of(this).get(UserInfoViewModel.class);
        if (viewModel != null) {
            viewModel.logout();
        }
    }

    private void goWithUri(){
        String uriStr = intentUri.toString();
        SealQrCodeUISelector selector = new SealQrCodeUISelector(this);
        final LiveData<Resource<String>> result = selector.handleUri(uriStr);
        result.observe(this, new Observer<Resource<String>>() {
            @Override
            public void onChanged(Resource<String> resource) {
                // The observer removes itself once the status leaves LOADING, so it handles only
                // the first final result. The splash finishes only on SUCCESS and stays open on an
                // error.
                if (resource.status != Status.LOADING) {
                    result.removeObserver(this);
                }
                if (resource.status == Status.SUCCESS) {
                    finish();
                }
            }
        });
    }
    private void showPrivacy(){
        PrivacyDialog dialog = new PrivacyDialog(this);
        TextView tv_tips = dialog.findViewById(R.id.tv_privacy_tips);
        TextView tv_exit = dialog.findViewById(R.id.btn_exit);
        TextView tv_enter = dialog.findViewById(R.id.btn_enter);
        dialog.show();

        String privacy_tips = getResources().getString(R.string.privacy_tips);
        String str1 = getResources().getString(R.string.privacy_tips_key1);
        String str2 = getResources().getString(R.string.privacy_tips_key2);
        // Each key phrase is styled at its first occurrence in the tip text.
        int str1Num = privacy_tips.indexOf(str1);
        int str2Num = privacy_tips.indexOf(str2);
        SpannableStringBuilder spannableStringBuilder = SpannableStringBuilder.valueOf(privacy_tips);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.app_theme)),str1Num,str1Num+str1.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.app_theme)),str2Num,str2Num+str2.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // The true flag makes 16 a size in dip, so both phrases keep the same size on any screen
        // density.
        spannableStringBuilder.setSpan(new AbsoluteSizeSpan(16,true),str1Num,str1Num+str1.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableStringBuilder.setSpan(new AbsoluteSizeSpan(16,true),str2Num,str2Num+str2.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        //某一段文字的点击事件
        ClickableSpan clickSpan1 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                Intent intent = new Intent(SplashActivity.this, WebViewActivity.class);
                intent.putExtra("title","用户服务协议");
                intent.putExtra("url","https://www.app.example/index/index/about");
                startActivity(intent);
            }
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                //取消下划线
                ds.setUnderlineText(false);
            }
        };
        ClickableSpan clickSpan2 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                Intent intent = new Intent(SplashActivity.this, WebViewActivity.class);
                intent.putExtra("title","隐私政策");
                intent.putExtra("url","https://www.app.example/index/index/privacy");
                startActivity(intent);
            }
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                //取消下划线
                ds.setUnderlineText(false);
            }
        };
        spannableStringBuilder.setSpan(clickSpan1,str1Num,str1Num+str1.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableStringBuilder.setSpan(clickSpan2,str2Num,str2Num+str2.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        //重点：去掉textview点击时的高亮设置
        tv_tips.setHighlightColor(Color.TRANSPARENT);
        // LinkMovementMethod is what lets the ClickableSpans receive taps, and the transparent
        // highlight stops the tapped phrase being tinted.
        tv_tips.setMovementMethod(LinkMovementMethod.getInstance());
        tv_tips.setText(spannableStringBuilder);

        Display display = this.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // The dialog width is 80% of the display width, so a 1080 px wide display gives 864 px.
        lp.width = (int) (display.getWidth() * 0.80); //设置宽度
        dialog.getWindow().setAttributes(lp);
        tv_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Declining closes the app's splash screen without saving anything, so the dialog
                // appears again on the next launch.
                finish();
            }
        });
        tv_enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The check keeps initSDK and initViewModel from running a second time if
                // agreement is already stored. The value 1 is saved before the SDK starts.
                if(SpUtils.decodeInt("isAgree") != 1){
                    SpUtils.encode("isAgree",1);
                    SealApp.getApplication().initSDK();
                    initViewModel();
                }
            }
        });
    }



}
