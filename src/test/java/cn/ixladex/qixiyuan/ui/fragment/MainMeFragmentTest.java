/*
 * Hosts MainMeFragment in a bare FragmentActivity against the seeded server. It checks that the
 * balance, score and tool grid are shown, that its buttons open screens, and that the token and
 * balance refresh on resume. It also checks that cancelled, signed-out and frozen accounts are
 * sent to log-in with their flags cleared. show starts the server only on its first call in a
 * test, so later calls keep the same rows.
 */
package cn.ixladex.qixiyuan.ui.fragment;

import static cn.ixladex.qixiyuan.R.id.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.Window;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import cn.ixladex.qixiyuan.ui.activity.MeTestBase;
import cn.ixladex.qixiyuan.ui.adapter.models.MeBean;

@RunWith(RobolectricTestRunner.class)
public class MainMeFragmentTest extends MeTestBase {

    private FragmentActivity show(String userid) throws Exception {
        if (server == null) {
            signIn(userid);
        }
        Hawk.put("userid", userid);
        // isRegister is set to 1, so the later check that it has been reset to 0 means the
        // fragment cleared it.
        Hawk.put("isRegister", 1);
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment at once, so its requests start before the first check.
        a.getSupportFragmentManager().beginTransaction().add(Window.ID_ANDROID_CONTENT, new MainMeFragment()).commitNow();
        return a;
    }

    /** Balance (as each reply gives it), score, a man's grid with invites, buttons, points-mall guard, token refresh. */
    @Test
    public void showsAccountAndOpensScreens() throws Exception {
        FragmentActivity a = show("103");
        await(() -> text(a, main_me_y_e).equals("账户余额：500金币"));
        assertEquals("5", text(a, tv_jf_number));
        BaseQuickAdapter<MeBean, ?> grid = list(a, gong_ju_recycler);
        // A man's grid has four entries, the first opening the invite screen.
        assertEquals(4, grid.getData().size());
        clickItem(grid, 0);
        assertEquals(".ui.activity.ShareActivity", next(a));
        tap(a, siv_setting_zhcz);
        assertEquals(".ui.activity.ZhczActivity", next(a));
        tap(a, dh_btn);
        assertEquals("未设置提现账号请先进入我的收益设置提现账号", ShadowToast.getTextOfLatestToast());
        // The fragment renewed the token, so its stored expiry is in the future.
        await(() -> Hawk.get("tokenExpire", 0L) > System.currentTimeMillis() / 1000);
        server.find("users", "id", 103).put("money", 600L);
        Fragment me = a.getSupportFragmentManager().getFragments().get(0);
        // Calling onResume by hand reloads the account, showing the balance changed on the server
        // from 500 to 600.
        me.onResume();
        await(() -> text(a, main_me_y_e).equals("账户余额：600金币"));
        me.onResume(); // answered after the screen has gone
        a.getSupportFragmentManager().beginTransaction().remove(me).commitNow();
        // Removing the fragment before the reply comes lets that late reply land on a detached
        // fragment.
        await(() -> true);
    }

    /** Cancelled, signed-out and (after 5 s, unless left) frozen accounts go to log-in with the flags cleared. */
    @Test
    public void deletedSignedOutOrFrozenGoesToLogin() throws Exception {
        // In order: a cancelled account, no user id, and a frozen one; each ends on log-in with
        // isRegister back to 0.
        for (String id : new String[]{"105", "", "104"}) {
            FragmentActivity a = show(id);
            await(a::isFinishing);
            assertEquals(".ui.activity.LoginActivity", next(a));
            assertEquals(0, (int) Hawk.get("isRegister"));
        }
        // The latest toast is still the cancelled account's, so the later cases add no other toast
        // text.
        assertEquals("账号已注销", ShadowToast.getTextOfLatestToast());
        assertEquals("账号冻结通知", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        FragmentActivity left = show("104"); // left within the 5 s
        await(() -> true);
        left.getSupportFragmentManager().beginTransaction().remove(left.getSupportFragmentManager().getFragments().get(0)).commitNow();
        // Sleeping past the 5 s delay makes sure any delayed step has run before the log-in flag
        // is read.
        Thread.sleep(5500);
        assertEquals(0, (int) Hawk.get("isLogin"));
    }
}
