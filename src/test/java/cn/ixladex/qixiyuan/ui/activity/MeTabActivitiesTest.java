/*
 * Drives the account-tab screens against the seeded local server from MeTestBase, one scenario per
 * test: recharge and the payment callback, paged coin and guard lists, score income and
 * redemption, video levels, invitations and sharing, help topics and account settings. Every test
 * except the help one signs in first, so that the server and the stored user id are in place
 * before any activity opens. Each test then steps the UI with taps and item clicks. It checks both
 * what the screen shows and the rows the server now holds, and the await calls hold each check
 * until its condition is met.
 */
package cn.ixladex.qixiyuan.ui.activity;

import static apiserver.ApiServer.map;
import static cn.ixladex.qixiyuan.R.id.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.*;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.orhanobut.hawk.Hawk;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;

import cn.ixladex.qixiyuan.bean.MyShareBean;
import cn.ixladex.qixiyuan.share.library.ShareDialogActivity;
import cn.ixladex.qixiyuan.ui.adapter.models.WatchBean;
import cn.ixladex.qixiyuan.wxapi.WXPayEntryActivity;
import io.rong.imkit.bean.CoinAndScore;

@RunWith(RobolectricTestRunner.class)
public class MeTabActivitiesTest extends MeTestBase {

    /** Orders of the chosen package stay unpaid; only a paid one is credited; a failed report is shown. */
    @Test
    public void rechargeCreditsOnlyPaidOrder() throws Exception {
        // User 103 is the seeded man with 500 coins, so the balance after a paid order can be
        // worked out.
        signIn("103");
        ZhczActivity a = open(ZhczActivity.class, null);
        // The adapter stays null until the package list arrives, so items can only be clicked
        // after this.
        await(() -> list(a, rv_jbcz) != null);
        // Position 1 is the second seeded package, recharge id 2 (amount 30, 300 coins), which the
        // next check reads back from the order row.
        clickItem(list(a, rv_jbcz), 1);
        tap(a, bt_ok);
        // Even the failed first attempt leaves an order row behind.
        toast("支付失败");
        assertEquals(2L, server.table("orders").get(0).get("recharge_id"));
        // A second payment method makes a second order row, which the next await counts.
        clickItem(list(a, rv_zffs), 1);
        tap(a, bt_ok);
        await(() -> server.table("orders").size() == 2);
        // The payment entry is opened directly and fed an empty PayResp, so what it toasts comes
        // only from the server's view of the order.
        WXPayEntryActivity entry = open(WXPayEntryActivity.class, null);
        entry.onResp(new PayResp());
        toast("订单未支付");
        // Marking the second order paid lets the next callback credit it: 500 seeded coins + 300
        // from package 2 = 800.
        server.table("orders").get(1).put("paid", true);
        entry.onResp(new PayResp());
        await(() -> text(a, tv_jb).equals("800"));
        // After this override, the recharge endpoint's reply cannot be parsed, which the entry
        // reports with a toast.
        server.on("api/pay/Userrecharge", r -> "-".getBytes()); // a reply that does not read
        entry.onResp(new PayResp());
        toast("数据解析失败");
        tap(a, tv_czxy);
        assertEquals("io.rong.imkit.activity.RongWebviewActivity", next(a));
        click(a, "金币清单");
        assertEquals(".ui.activity.CoinListActivity", next(a));
    }

    /** Coin records come 30 a page, the rest on load-more. */
    @Test
    public void coinListPages() throws Exception {
        signIn("101");
        for (long i = 0; i < 35; i++) {
            server.insert("moneylog", map("user_id", 101L, "money", -1L, "createtime", 1700000000L + i));
        }
        // 35 rows with distinct timestamps fill one page of 30 and a second page of 5.
        pages(open(CoinListActivity.class, null), 35);
    }

    /** The list shows 30 rows, then scrolled to its end all `total`. */
    private static void pages(Activity a, int total) {
        BaseQuickAdapter<?, ?> rows = list(a, recyclerView);
        // The first page has to be full before the scroll, or load-more could fire too early.
        await(() -> rows.getData().size() == 30);
        RecyclerView rv = a.findViewById(recyclerView);
        // Scrolling to position 30 and laying the list out binds its last rows, which is what
        // triggers load-more.
        rv.scrollToPosition(30);
        rv.layout(0, 0, 480, 800);
        await(() -> rows.getData().size() >= total);
        // The exact match, after the at-least wait, catches a page loaded twice.
        assertEquals(total, rows.getData().size());
    }

    /** Income, account set-up, score details, redeem, records; blank and too little refused. */
    @Test
    public void earningsAccountRedeemAndRecords() throws Exception {
        signIn("101");
        // One income row of 300 is what the screen reports as this period's score.
        server.insert("scorelog", map("user_id", 101L, "score", 300L, "type", 1L));
        // This matches user 101's seeded score of 900, so the client-side check agrees with the
        // server.
        CoinAndScore.setScore(900);
        WdsyActivity w = open(WdsyActivity.class, null);
        await(() -> text(w, tv_jifen_this).equals("300积分"));
        // Redeeming before any payout account exists is refused with a toast and nothing else.
        click(w, "积分兑换");
        assertEquals("未设置提现账号（点击左上角设置）", ShadowToast.getTextOfLatestToast());
        tap(w, tv_alipay_btn);
        // The settings screen is built from the intent the income screen just started.
        TixianSettingActivity t = open(TixianSettingActivity.class, started(w));
        tap(t, bt_ok);
        assertEquals("请填写真实姓名", ShadowToast.getTextOfLatestToast());
        // Each field gets a non-blank value, "x" plus its id, which is enough to pass the blank
        // checks.
        for (int id : new int[]{et_real_name, et_card_id, et_alipay_id}) {
            ((EditText) t.findViewById(id)).setText("x" + id);
        }
        tap(t, bt_ok);
        await(t::isFinishing);
        click(w, "积分明细");
        ScoreListActivity s = open(ScoreListActivity.class, started(w));
        await(() -> list(s, recyclerView).getData().size() == 1);
        click(w, "积分兑换");
        JfscActivity j = open(JfscActivity.class, started(w));
        await(() -> list(j, rv_dhzq) != null);
        // Item 1 is the mall entry costing 2000, more than the 900 held, so it is refused on the
        // client.
        clickItem(list(j, rv_dhzq), 1);
        assertEquals("积分不足", ShadowToast.getTextOfLatestToast());
        // Item 0 costs 500; once confirmed, the server balance drops from 900 to 400.
        clickItem(list(j, rv_dhzq), 0);
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        toast("申请成功，请等待审核");
        assertEquals(400L, server.find("users", "id", 101).get("score"));
        click(j, "兑换记录");
        TiXianListActivity r = open(TiXianListActivity.class, started(j));
        await(() -> list(r, recyclerView).getData().size() == 1);
    }

    /** Week levels and minutes; a level above this week's is refused, a lower one saved. */
    @Test
    public void videoLevelRefusedAboveThisWeek() throws Exception {
        signIn("101");
        // Three days before this week's Monday falls in last week: 24000 s / 60 = 400 minutes,
        // shown as last week's time.
        server.insert("videoduration", map("user_id", 101L, "duration", 24000L, "createtime", monday(0) - 3 * 86400));
        // 1800 s dated now counts for this week, as 30 minutes.
        server.insert("videoduration", map("user_id", 101L, "duration", 1800L)); // dated now
        SpdjActivity a = open(SpdjActivity.class, null);
        await(() -> text(a, time_this).equals("30分钟"));
        assertEquals("400分钟", text(a, time_pre));
        ((CheckBox) a.findViewById(cb_3)).setChecked(true);
        assertEquals("不符合条件", ShadowToast.getTextOfLatestToast());
        // The refusal is one of the three toasts counted here.
        await(() -> ShadowToast.shownToastCount() == 3); // both level-1 posts answered
        ((CheckBox) a.findViewById(cb_2)).setChecked(true);
        await(() -> text(a, level_this).equals("Lv.2"));
        assertEquals(2L, server.find("users", "id", 101).get("level"));
        ((CheckBox) a.findViewById(cb_3)).setChecked(true); // refused: back to the level saved last
        await(() -> true);
        // The refused box leaves level 2 checked, and the server keeps level 2.
        assertTrue(((CheckBox) a.findViewById(cb_2)).isChecked());
        assertEquals(2L, server.find("users", "id", 101).get("level"));
    }

    /** A woman's guards with their distance, 30 a page; a row opens the guard's profile. */
    @Test
    public void guardListWithDistance() throws Exception {
        signIn("101");
        // 34 new rows plus the seed's one link between 103 and 101 make 35: a page of 30, then 5.
        for (int i = 0; i < 34; i++) {
            server.insert("userwatch", map("man_user_id", 103L, "woman_user_id", 101L));
        }
        // With a stored location, a distance to 103's seeded coordinates (39.99, 116.31) can be
        // computed, shown in Km.
        Hawk.put("longitude", 116.4);
        Hawk.put("latitude", 39.9);
        WatchListActivity a = open(WatchListActivity.class, null);
        pages(a, 35);
        BaseQuickAdapter<WatchBean.DataBean, ?> rows = list(a, recyclerView);
        assertTrue(rows.getData().get(0).getKilom().endsWith("Km"));
        clickItem(rows, 0);
        // A row passes the guard's id as target_id.
        assertEquals("103", started(a).getStringExtra("target_id"));
    }

    /** Code, invitations (or none), the ranking, rules, share dialog (no WeChat app: failed), QR screen. */
    @Test
    public void inviteShareAndQrCode() throws Exception {
        signIn("101");
        ShareActivity a = open(ShareActivity.class, null);
        // The check waits for both the six-character invite code and the invitation list.
        await(() -> text(a, tv_code).length() == 6 && list(a, recyclerView) != null);
        // The single seeded invitation is 101 inviting 103, whose nickname is checked here.
        assertEquals("阿杰", MeTestBase.<MyShareBean.DataBean>list(a, recyclerView).getItem(0).getNickname());
        tap(a, ll_jlph); // the ranking: 101 invited one
        await(() -> MeTestBase.<MyShareBean.DataBean>list(a, recyclerView).getItem(0).getNum() == 1);
        tap(a, tv_hdgz);
        ShadowDialog.getLatestDialog().findViewById(iv_close).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        tap(a, bt_share);
        // The share button starts the dialog activity for a result, and each pass below reuses
        // that same intent.
        Intent share = shadowOf(a).getNextStartedActivityForResult().intent;
        for (String channel : new String[]{"微信好友", "二维码"}) {
            ShareDialogActivity d = open(ShareDialogActivity.class, share);
            click(d, channel);
            // The channel dialog's result is fed back to the share screen, as if it had returned.
            shadowOf(a).receiveResult(share, Activity.RESULT_OK, shadowOf(d).getResultIntent());
        }
        // The WeChat friend channel ends in a failure toast, and the QR channel that follows shows
        // no toast to replace it.
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
        Intent qr = started(a);
        // The QR screen's link ends with the user's own invite code.
        assertTrue(qr.getStringExtra("qrcode").endsWith("code=" + text(a, tv_code)));
        assertNotNull(((ImageView) open(QrCodeDisplayActivity.class, qr).findViewById(iv_qrcode)).getDrawable());
        // User 102 has no invitations, so the list arrives empty rather than null.
        Hawk.put("userid", "102");
        ShareActivity none = open(ShareActivity.class, null);
        await(() -> list(none, recyclerView) != null);
        assertTrue(list(none, recyclerView).getData().isEmpty());
    }

    /** A help topic opens its detail. */
    @Test
    public void helpTopicOpensDetail() {
        // Help topics need no server or sign-in.
        HelpActivity a = open(HelpActivity.class, null);
        ((ListView) a.findViewById(lv_help)).performItemClick(null, 0, 0);
        Intent i = started(a);
        assertFalse(i.getStringExtra("content").isEmpty());
        // The detail screen shows exactly the content passed in the intent.
        assertEquals(i.getStringExtra("content"), text(open(HelpDetailTwoActivity.class, i), help_detail_text));
    }

    /** Change phone by SMS code (none refused), cancel once confirmed, log-in. */
    @Test
    public void accountChangePhoneAndCancel() throws Exception {
        signIn("103");
        AccountSettingActivity a = open(AccountSettingActivity.class, null);
        ((EditText) a.findViewById(et_mobile)).setText("13900000009");
        tap(a, bt_change_mobile);
        // Changing the number without a code is refused before any request is sent.
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        tap(a, bt_send_code);
        await(() -> !server.table("sms").isEmpty());
        ((EditText) a.findViewById(et_code)).setText((String) server.table("sms").get(0).get("code"));
        tap(a, bt_change_mobile);
        await(() -> text(a, tv_mobile).equals("13900000009"));
        tap(a, bt_cancel_account);
        // Tapping cancel only asks first, so the account is not marked until the dialog is
        // confirmed.
        assertNull(server.find("users", "id", 103).get("cancelled"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(a::isFinishing);
        assertEquals(1L, server.find("users", "id", 103).get("cancelled"));
        assertEquals(".ui.activity.LoginActivity", next(a));
        // Cancelling also clears the stored log-in flag.
        assertEquals(0, (int) Hawk.get("isLogin"));
    }
}
