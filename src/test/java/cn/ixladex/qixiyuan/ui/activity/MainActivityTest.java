/*
 * Covers MainActivity and the screens it opens, against seeded server tables. launch seeds the
 * server, stores the user id and gender in Hawk, builds the screen and waits for the gift list to
 * reach Hawk. Helpers read RecyclerViews out of fragments, read adapter data, and take started
 * intents. The tests cover tab and pager sync, the unread badge, the update dialog, the woman's
 * and man's home lists with paging and distances, search, bulk greeting, gift ranking and moments.
 */
package cn.ixladex.qixiyuan.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowDialog.getLatestDialog;
import static org.robolectric.shadows.ShadowDialog.getShownDialogs;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.amap.api.location.AMapLocation;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.orhanobut.hawk.Hawk;
import com.stx.xhb.androidx.XBanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import apiserver.ApiServer;
import cn.ixladex.qixiyuan.R;
import cn.ixladex.qixiyuan.ServerTestBase;
import cn.ixladex.qixiyuan.bean.HomeUserBean;
import cn.ixladex.qixiyuan.ui.fragment.ManListFragment;
import cn.ixladex.qixiyuan.ui.fragment.WomanListFragment;
import cn.ixladex.qixiyuan.ui.view.MainBottomTabGroupView;
import io.rong.imkit.bean.DzhBean;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends ServerTestBase {
    /**
     * One update config, one gift, one banner, and 31 giftlog rows to user 1808 (one from user 2,
     * thirty from user 3), so a 30-row page has a second page of one. There are two greetings for
     * 1808, a woman with id 1808, and two men: Tom (id 2, with a position) and id 3.
     */
    private static final String HER = "{config:[{version:'1.0.1',updateType:3}],gifts:[{id:11}],banners:[{content:'<p>hi</p>'}],"
            + "giftlog:[{gift_id:11,from_user_id:2,to_user_id:1808}" + ",{gift_id:11,from_user_id:3,to_user_id:1808}".repeat(30)
            + "],autosay:[{id:51,user_id:1808,type:1},{id:52,user_id:1808,type:2}],"
            + "users:[{id:1808,gender:0},{id:2,gender:1,nickname:'Tom',latitude:39.95,longitude:116.4},{id:3,gender:1,createtime:9}]}";
    private ActivityController<MainActivity> mMain;

    /**
     * Waiting for the Hawk key "gift" makes sure the screen's gift request has answered before a
     * test goes on.
     */
    private MainActivity launch(String userId, String gender, String seed) throws Exception {
        startServer(seed);
        Hawk.put("userid", userId);
        Hawk.put("gender", gender);
        mMain = Robolectric.buildActivity(MainActivity.class).setup();
        await(() -> Hawk.get("gift") != null);
        return mMain.get();
    }

    /**
     * An incoming private message from user "2", which feeds the unread badge on tab 2.
     */
    private static void insertMessage() {
        RongIMClient.getInstance().insertIncomingMessage(Conversation.ConversationType.PRIVATE, "2", "2", "hi", 1, null);
    }

    private static RecyclerView list(FragmentManager fm, int i) {
        return fm.getFragments().get(i).getView().findViewById(R.id.recyclerView);
    }

    /**
     * Reads the adapter's data list, not its child views, so it counts loaded items even when they
     * are not laid out.
     */
    private static List<?> rows(RecyclerView list) {
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    /** Tabs and pager in step, unread badge (drag clears, then follows the IM), gifts kept, update installed, back twice. */
    @Test
    public void mainScreen() throws Exception {
        // Inserted before launch, so the badge has an unread count to show at start.
        insertMessage();
        MainActivity a = launch("1808", "0", HER);
        MainBottomTabGroupView tabs = a.findViewById(R.id.tg_bottom_tabs);
        ViewPager vp = a.findViewById(R.id.vp_main_container);
        tabs.getView(1).performClick();
        assertEquals(1, vp.getCurrentItem());
        vp.setCurrentItem(3);
        assertEquals(3, tabs.getSelectedItemId());
        // The badge is the third child of tab 2's view group.
        TextView badge = (TextView) ((ViewGroup) tabs.getView(2)).getChildAt(2);
        await(() -> badge.getVisibility() == View.VISIBLE);
        // ACTION_DOWN is 0, ACTION_UP is 1 and ACTION_MOVE is 2, so action times 150 gives a down
        // at (0,0), a move to (300,300) and an up at (150,150): a drag that clears the badge.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            badge.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, action * 150, action * 150, 0));
        }
        assertEquals(View.GONE, badge.getVisibility());
        insertMessage();
        // A full stop and start, after a second message, must bring the badge back with the count
        // 1.
        mMain.pause().stop().start().resume();
        await(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals("1", badge.getText().toString());
        assertEquals(1, ((List<?>) Hawk.get("gift")).size());

        // The dialog comes from the seeded config row.
        await(() -> getLatestDialog() != null);
        Dialog update = getLatestDialog();
        // Storage permissions are granted before confirming so the download can run. The dialog's
        // progress text then reads 100%, and an APK install intent follows.
        shadowOf(a.getApplication()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE");
        update.findViewById(R.id.tv_confirm).performClick();
        await(() -> !update.isShowing());
        assertEquals("当前进度100%", text(update.getWindow().getDecorView(), R.id.jin_du_text));
        assertEquals("application/vnd.android.package-archive", next(a).getType());

        // The first back press only shows a toast, and the second moves the task to the back.
        a.onBackPressed();
        assertEquals("再按一次退出", getTextOfLatestToast());
        a.onBackPressed();
        assertTrue(shadowOf(a).isTaskMovedToBack());
    }

    /** Update type 1 forces men, type 2 does not (but does with no gender stored); "暂不升级" ignores that version for a day. */
    @Test
    public void updateForceAndNotNow() throws Exception {
        // Stored gender "1" with updateType 1 hides tv_cancel, so the update cannot be declined.
        launch("2", "1", HER.replace("updateType:3", "updateType:1"));
        await(() -> getLatestDialog() != null);
        assertEquals(View.GONE, getLatestDialog().findViewById(R.id.tv_cancel).getVisibility());
        // Changing the config row in place lets the next MainActivity read updateType 2, and its
        // dialog can be cancelled.
        server.table("config").get(0).put("updateType", "2");
        Robolectric.buildActivity(MainActivity.class).setup();
        await(() -> getShownDialogs().size() == 2);
        getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        assertEquals("1.0.1", Hawk.get("ignore_version"));
        // With ignore_version set to 1.0.1, this third screen shows no new dialog, so the count
        // stays 2.
        Robolectric.buildActivity(MainActivity.class).setup();
        await(() -> true); // its version reply handled
        assertEquals(2, getShownDialogs().size());
        Hawk.delete("gender"); // none stored yet counts as "0", as for the home tab
        Hawk.delete("ignore_version");
        Robolectric.buildActivity(MainActivity.class).setup();
        await(() -> getShownDialogs().size() == 3);
        assertEquals(View.GONE, getLatestDialog().findViewById(R.id.tv_cancel).getVisibility());
    }

    /** Woman's home: banner, grid with distances, profile, bulk greeting (refused with nobody ticked), search. */
    @Test
    public void womanHome() throws Exception {
        MainActivity a = launch("1808", "0", HER);
        RecyclerView grid = a.findViewById(R.id.recyclerView);
        // Child 2 of the grid is Tom's cell, as the click below opening target_id "2" shows.
        await(() -> grid.getChildCount() == 3);
        ((XBanner) a.findViewById(R.id.banner)).getViewPager().getChildAt(0).performClick();
        assertEquals("<p>hi</p>", next(a).getStringExtra("html"));
        grid.getChildAt(2).performClick();
        assertEquals("2", next(a).getStringExtra("target_id"));

        a.findViewById(R.id.ib_pldzh).performClick();
        Dialog pop = getLatestDialog();
        View send = pop.findViewById(R.id.rl_yjds);
        pop.findViewById(R.id.rl_audio).performClick();
        // receiveResult answers the picker intent the popup started, handing back voice greeting
        // 51. The text greeting 52 comes back the same way below.
        shadowOf(a).receiveResult(next(a), Activity.RESULT_OK, new Intent().putExtra("voice",
                new Gson().fromJson("{id:51}", DzhBean.DataBean.VoiceBean.class)));
        pop.findViewById(R.id.rl_message).performClick();
        shadowOf(a).receiveResult(next(a), Activity.RESULT_OK, new Intent().putExtra("message",
                new Gson().fromJson("{id:52}", DzhBean.DataBean.TextBean.class)));
        send.performClick();
        // With no recipient ticked, sending is refused with a toast.
        await(() -> "请选择打招呼的对象".equals(getTextOfLatestToast()));
        RecyclerView who = pop.findViewById(R.id.rv_pldzh);
        await(() -> who.getChildCount() == 9);
        who.getChildAt(0).performClick();
        send.performClick();
        await(() -> !pop.isShowing());
        // Ticking the first of the nine rows sends one greeting, which closes the popup and adds
        // one server row.
        assertEquals("已向1人打招呼", getTextOfLatestToast());
        assertEquals(1, server.table("greetings").size());

        a.findViewById(R.id.iv_search).performClick();
        Activity s = Robolectric.buildActivity(SearchActivity.class, next(a)).setup().get();
        TextView key = s.findViewById(R.id.et_search);
        View go = s.findViewById(R.id.tv_search);
        go.performClick();
        assertEquals("请输入搜索内容", getTextOfLatestToast());
        key.setText("zz");
        go.performClick();
        RecyclerView list = s.findViewById(R.id.recyclerView);
        // "zz" matches no user, so the list shows its empty-state text. "to" returns exactly Tom's
        // row, which opens user 2.
        await(() -> text(list, R.id.tv_empty).equals("没有找到相关用户"));
        key.setText("to");
        go.performClick();
        await(() -> rows(list).size() == 1);
        list.getChildAt(0).performClick();
        assertEquals("2", next(s).getStringExtra("target_id"));
    }

    /** The home grid loads page 1 once, then page 2; coming back reloads page 1 in place. */
    @Test
    public void womanHomePages() throws Exception {
        // Users 3 to 36 replace the seeded id 3, giving 34 men plus Tom: 35 in all, 30 on page one
        // and 5 on page two.
        MainActivity a = launch("1808", "0", HER.replace("{id:3,gender:1,createtime:9}",
                IntStream.range(3, 37).mapToObj(i -> "{gender:1,id:" + i + "}").collect(Collectors.joining(","))));
        RecyclerView grid = a.findViewById(R.id.recyclerView);
        await(() -> rows(grid).size() == 30);
        grid.scrollToPosition(30);
        await(() -> rows(grid).size() == 35);
        // 35 distinct ids shows page two was appended with no repeats of page one.
        assertEquals(35, rows(grid).stream().map(u -> ((HomeUserBean.DataBeanX.DataBean) u).getId()).distinct().count());
        grid.scrollToPosition(0);
        mMain.pause().resume();
        // After pause and resume the list is back to 30 rows, so page one replaced the data rather
        // than being appended.
        await(() -> rows(grid).size() == 30);
    }

    /** A pull-to-refresh reloads her grid, also for a user without the ranking header. */
    @Test
    public void womanHomeRefresh() throws Exception {
        MainActivity a = launch("2", "0", HER);
        RecyclerView grid = a.findViewById(R.id.recyclerView);
        await(() -> rows(grid).size() == 1);
        // One more gender-0 user is inserted, and the refresh must show it as a second row.
        server.insert("users", ApiServer.map("id", 6L, "gender", 0L));
        pullToRefresh(a.findViewById(R.id.swipeLayout));
        await(() -> rows(grid).size() == 2);
    }

    /** Both home lists start the AMap client; a fix to their listener gives distances (woman's on return, man's on the next filter). */
    @Test
    public void homeListsLocate() throws Exception {
        // The fix is 0.05° of latitude south of the woman added at 39.95, 116.4; that distance
        // shows as 5.57Km.
        AMapLocation fix = new AMapLocation("");
        fix.setLatitude(39.9);
        fix.setLongitude(116.4);
        launch("1808", "0", HER.replace("9}]}", "9},{id:5,gender:0,latitude:39.95,longitude:116.4}]}"));
        RecyclerView grid = mMain.get().findViewById(R.id.recyclerView);
        WomanListFragment her = (WomanListFragment) mMain.get().getSupportFragmentManager().getFragments().get(0);
        // The test reads the fragment's client and listener fields directly and feeds the fix
        // straight to the listener.
        assertTrue(her.mlocationClient.isStarted());
        her.mLocationListener.onLocationChanged(fix);
        // The distances appear only after pause and resume, which reloads the grid.
        mMain.pause().resume();
        await(() -> text(grid.getChildAt(2), R.id.address_distance_text).endsWith(" 5.57Km"));

        Hawk.put("userid", "2");
        Hawk.put("gender", "1");
        MainActivity man = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) man.findViewById(R.id.vp)).setCurrentItem(2);
        ManListFragment nearby = (ManListFragment) man.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments().get(2);
        RecyclerView near = nearby.getView().findViewById(R.id.recyclerView);
        // Before any fix the row shows 未知距离.
        await(() -> text(near.getChildAt(0), R.id.address_distance_text).endsWith("未知距离"));
        assertTrue(nearby.mlocationClient.isStarted());
        nearby.mLocationListener.onLocationChanged(fix);
        nearby.select("", "0"); // the filter reloads the list
        await(() -> text(near.getChildAt(0), R.id.address_distance_text).endsWith(" 5.57Km"));
    }

    /** The gift ranking, opened from the home header, pages by 30. */
    @Test
    public void giftRanking() throws Exception {
        MainActivity a = launch("1808", "0", HER);
        // The header's first cell opens TvListActivity, and the 31 giftlog rows page as 30 and
        // then 31.
        RecyclerView head = a.findViewById(R.id.rv_tv);
        await(() -> head.getChildCount() > 0);
        head.getChildAt(0).performClick();
        RecyclerView ranks = Robolectric.buildActivity(TvListActivity.class, next(a)).setup().get().findViewById(R.id.recyclerView);
        await(() -> rows(ranks).size() == 30);
        ranks.scrollToPosition(30);
        await(() -> rows(ranks).size() == 31);
    }

    /** Man's home: 最新注册 pages (go-top shows), 推荐, 附近 (users with a position, nearest first). */
    @Test
    public void manHome() throws Exception {
        // Man 1 is at 39.9. Women 2 (39.93) and 3 (39.92, named near) have positions, and 29 more
        // women have none. That makes 31 women for 最新注册 (30 then 31), and only two for the nearby
        // list, with the nearer woman 3 first.
        MainActivity a = launch("1", "1", "{users:[{id:1,gender:1,latitude:39.9,longitude:116.4},{id:2,gender:0,latitude:39.93,"
                + "longitude:116.4},{id:3,gender:0,nickname:'near',latitude:39.92,longitude:116.4}" + ",{gender:0}".repeat(29) + "]}");
        FragmentManager fm = a.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager();
        await(() -> rows(list(fm, 0)).size() == 30);
        list(fm, 0).scrollToPosition(30);
        await(() -> rows(list(fm, 0)).size() == 31);
        assertEquals(View.VISIBLE, a.findViewById(R.id.btn_gotop1).getVisibility());
        ViewPager tabs = a.findViewById(R.id.vp);
        tabs.setCurrentItem(1);
        await(() -> rows(list(fm, 1)).size() == 30);
        tabs.setCurrentItem(2);
        RecyclerView near = list(fm, 2);
        await(() -> near.getChildCount() == 2);
        assertEquals("near", text(near.getChildAt(0), R.id.name_text));
    }

    /** Others' moments page and open the author; MomentActivity shows one user's. */
    @Test
    public void discovery() throws Exception {
        // One moment by user 1 and 21 by user 2, so the others' feed pages as 20 then 21, and
        // MomentActivity for user 1 shows one row.
        MainActivity a = launch("1", "1", "{users:[{id:1},{id:2}],moments:[{user_id:1}" + ",{user_id:2}".repeat(21) + "]}");
        ((MainBottomTabGroupView) a.findViewById(R.id.tg_bottom_tabs)).getView(1).performClick();
        RecyclerView feed = list(a.getSupportFragmentManager(), 1);
        await(() -> rows(feed).size() == 20);
        feed.scrollToPosition(20);
        await(() -> rows(feed).size() == 21);
        feed.getChildAt(0).performClick();
        // The top row's click opens its author, user 2.
        assertEquals("2", next(a).getStringExtra("target_id"));
        RecyclerView mine = Robolectric.buildActivity(MomentActivity.class, new Intent().putExtra("id", "1")).setup().get()
                .findViewById(R.id.recyclerView);
        await(() -> rows(mine).size() == 1);
    }
}
