/*
 * Checks the splash screen's routing. With no stored consent, a privacy dialog appears whose exit
 * stores nothing, whose enter stores the flag and leads to log-in, and whose links open
 * WebViewActivity. Once consent is stored, the flags in Hawk and the server's verification field
 * choose the next screen, and a view link routes to a profile before the main screen. A failing
 * user-info request keeps the splash in place and shows the server's message.
 */
package cn.ixladex.qixiyuan.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.chad.library.adapter.base.util.SpUtils;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import apiserver.ApiServer;
import cn.ixladex.qixiyuan.R;
import cn.ixladex.qixiyuan.SealApp;
import cn.ixladex.qixiyuan.ServerTestBase;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest extends ServerTestBase {

    /** The consent dialog shows on first run, its links open WebViewActivity, exit stores nothing. */
    @Test
    public void firstRunShowsConsentAndExitStoresNothing() {
        // Nothing is stored under isAgree yet, so setup shows the consent dialog.
        ActivityController<SplashActivity> c = Robolectric.buildActivity(SplashActivity.class).setup();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        TextView tips = d.findViewById(R.id.tv_privacy_tips);
        ClickableSpan[] links = ((Spanned) tips.getText()).getSpans(0, tips.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        // The second of the two links is the privacy policy.
        links[1].onClick(tips);
        Intent web = shadowOf(c.get()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("隐私政策", web.getStringExtra("title"));
        WebView page = Robolectric.buildActivity(WebViewActivity.class, web).setup().get().findViewById(R.id.web_view);
        assertEquals("https://www.app.example/index/index/privacy", shadowOf(page).getLastLoadedUrl());

        d.findViewById(R.id.btn_exit).performClick();
        assertTrue(c.get().isFinishing());
        // decodeInt gives 0 for a key never written, so exiting left consent unset.
        assertEquals(0, SpUtils.decodeInt("isAgree"));
    }

    /** Enter stores isAgree and routes a new user to log-in. */
    @Test
    public void enterStoresAgreementAndRoutesToLogin() {
        ActivityController<SplashActivity> c = Robolectric.buildActivity(SplashActivity.class).setup();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_enter).performClick();
        // Running the main looper lets the navigation posted by enter happen before the checks.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(1, SpUtils.decodeInt("isAgree"));
        Intent next = shadowOf(c.get()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    /** The stored flags pick the next step, an unverified card is asked of the server (a refusal shown), a link opens a profile. */
    @Test
    public void routesByStoredFlags() throws Exception {
        startServer("{\"users\":[{\"id\":101,\"gender\":\"0\",\"rongtoken\":\"101@im.example\",\"cardVerify\":\"0\"}]}");
        // Consent is stored and the SDK initialised, as enter would have done, so the splash goes
        // straight to routing.
        SpUtils.encode("isAgree", 1);
        SealApp.getApplication().initSDK();
        Hawk.put("userid", "101");
        Hawk.put("gender", "0");
        // With these four flags set and isSetPhone missing, phone setup comes next.
        for (String k : new String[]{"isRegister", "isSetGender", "isSetAvatar", "isSetIdcard"}) {
            Hawk.put(k, 1);
        }
        assertEquals(SetPhoneActivity.class, next(launch(null)));
        Hawk.put("isSetPhone", 1);
        // The string "0" counts as not done, so identity verification is asked for.
        Hawk.put("isSetIdcard", "0");
        assertEquals(ShenFenRenZhengActivity.class, next(launch(null)));
        Hawk.put("isSetIdcard", 1);
        // With all flags set, the server's cardVerify "0" still sends the user to photo upload.
        assertEquals(UploadPicActivity.class, next(launch(null)));
        server.find("users", "id", 101).put("cardVerify", "1");
        // Only once the server reports the card verified does the user reach the main screen.
        assertEquals(MainActivity.class, next(launch(null)));

        // The link's user parameter becomes target_id. The profile is started first and then the
        // main screen, in that order, and the splash finishes.
        Activity s = launch(Uri.parse("qixiyuan://app/user?user=102"));
        // peek leaves the intent queued, so the next two calls still see both starts.
        assertEquals("102", shadowOf(s).peekNextStartedActivity().getStringExtra("target_id"));
        assertEquals(UserDetailActivity.class, next(s));
        assertEquals(MainActivity.class, next(s));
        assertTrue(s.isFinishing());

        // With these stored flags, the splash has to ask the server for the user's info before it
        // routes.
        Hawk.put("isLogin", 0);
        Hawk.put("isCardVerify", 0);
        server.on("api/user/getUserInfo", r -> {
            throw new ApiServer.Fail("服务繁忙");
        });
        Activity stays = Robolectric.buildActivity(SplashActivity.class).setup().get();
        await(() -> "服务繁忙".equals(ShadowToast.getTextOfLatestToast()));
        // A refused request shows its message and starts nothing.
        assertNull(shadowOf(stays).getNextStartedActivity());
    }

    private Activity launch(Uri link) {
        // A null link still gives an ACTION_VIEW intent, which the splash treats as a plain
        // launch.
        Activity a = Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_VIEW, link)).setup().get();
        // Routing may wait on a server reply, so the helper waits until some activity has been
        // started.
        await(() -> shadowOf(a).peekNextStartedActivity() != null);
        return a;
    }

    private static Class<?> next(Activity a) throws Exception {
        return Class.forName(shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
