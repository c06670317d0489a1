package cn.ixladex.qixiyuan.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.chad.library.adapter.base.util.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import cn.ixladex.qixiyuan.R;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /** J1: the consent dialog shows on first run, its links open WebViewActivity, exit stores nothing. */
    @Test
    public void firstRunShowsConsentAndExitStoresNothing() {
        ActivityController<SplashActivity> c = Robolectric.buildActivity(SplashActivity.class).setup();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        TextView tips = d.findViewById(R.id.tv_privacy_tips);
        ClickableSpan[] links = ((Spanned) tips.getText()).getSpans(0, tips.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        links[1].onClick(tips);
        Intent web = shadowOf(c.get()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("隐私政策", web.getStringExtra("title"));

        d.findViewById(R.id.btn_exit).performClick();
        assertTrue(c.get().isFinishing());
        assertEquals(0, SpUtils.decodeInt("isAgree"));
    }

    /** J1: enter stores isAgree and routes a new user to log-in. */
    @Test
    public void enterStoresAgreementAndRoutesToLogin() {
        ActivityController<SplashActivity> c = Robolectric.buildActivity(SplashActivity.class).setup();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_enter).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(1, SpUtils.decodeInt("isAgree"));
        Intent next = shadowOf(c.get()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
