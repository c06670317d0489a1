/*
 * Reports a user from the profile's more menu, chosen with tapInDialog, then checks that
 * submitting with no reason only shows a toast. Ticking the first reason sends the report, which
 * lands in the server's tipoffs table.
 */
package cn.ixladex.qixiyuan.ui.activity;

import static cn.ixladex.qixiyuan.ui.activity.UserDetailActivityTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.widget.*;
import cn.ixladex.qixiyuan.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class JuBaoActivityTest extends ServerTestBase {

    /** 举报 from the profile menu; an empty reason is told, a chosen one is sent. */
    @Test
    public void report() throws Exception {
        startServer(SEED);
        UserDetailActivity u = open("1", "1", "2").get();
        u.findViewById(R.id.tv_more).performClick();
        tapInDialog("举报");
        JuBaoActivity a = Robolectric.buildActivity(JuBaoActivity.class, shadowOf(u).getNextStartedActivity()).setup().get();
        a.findViewById(R.id.bt_submit).performClick();
        assertEquals("请选择举报原因", ShadowToast.getTextOfLatestToast());
        ((RadioButton) ((RadioGroup) a.findViewById(R.id.rg_reason)).getChildAt(0)).setChecked(true);
        a.findViewById(R.id.bt_submit).performClick();
        await(a::isFinishing);
        // The server keeps integers as Long, so the reported user's id is compared as 2L.
        assertEquals(2L, server.table("tipoffs").get(0).get("target_userid"));
    }
}
