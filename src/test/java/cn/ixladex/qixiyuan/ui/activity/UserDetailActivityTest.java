/*
 * Tests the profile screen for another user: header, album, visit record, like toggle, paid heart,
 * call and chat, too few coins, and blacklist toggling. open stores the viewer's id and gender,
 * then waits for the info list to fill, so checks run against a loaded profile. tapInDialog and
 * next are shared with the album tests: they press dialog buttons by text and resolve whichever
 * activity the app started last.
 */
package cn.ixladex.qixiyuan.ui.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import cn.ixladex.qixiyuan.*;
import cn.ixladex.qixiyuan.db.DBManager;
import com.orhanobut.hawk.Hawk;
import io.rong.imkit.bean.CoinAndScore;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class UserDetailActivityTest extends ServerTestBase {
    /**
     * User 1 is a man with 5 coins and user 2 a woman with two album pictures. A heart costs 1
     * coin, as spend 1 shows. Single quotes are swapped for double quotes to make strict JSON.
     */
    static final String SEED = ("{'users':[{'id':1,'nickname':'阿杰','gender':'1','money':5},{'id':2,'nickname':'小雨',"
            + "'gender':'0'}],'spends':[{'id':1,'coin':1}],'album':[{'id':41,'user_id':2,'image':'a.jpg'},"
            + "{'id':42,'user_id':2,'image':'b.jpg'}]}").replace('\'', '"');

    static ActivityController<UserDetailActivity> open(String me, String gender, String target) {
        Hawk.put("userid", me);
        Hawk.put("gender", gender);
        ActivityController<UserDetailActivity> c = Robolectric.buildActivity(UserDetailActivity.class,
                new Intent().putExtra("target_id", target)).setup();
        // The info list has rows only once the profile reply has been drawn.
        await(() -> ((RecyclerView) c.get().findViewById(R.id.info)).getAdapter().getItemCount() > 0);
        return c;
    }

    /** Clicks the last view with this text in the latest dialog (buttons are last). */
    static void tapInDialog(String text) {
        ArrayList<View> found = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // The last match is taken, because the dialog's text can repeat a button's label.
        found.get(found.size() - 1).performClick();
    }

    static String next() {
        Application app = RuntimeEnvironment.getApplication();
        // Intents are read from the application, because calls and chats may be started outside
        // the activity. Resolving them gives the concrete class even for an implicit intent.
        return app.getPackageManager().resolveActivity(shadowOf(app).getNextStartedActivity(), 0).activityInfo.name;
    }

    /** Someone else's profile: header, album, visit, like/unlike, heart, call, chat. */
    @Test
    public void otherProfile() throws Exception {
        startServer(SEED);
        CoinAndScore.setCion(100);
        UserDetailActivity a = open("1", "1", "2").get();
        assertEquals("小雨", ((TextView) a.findViewById(R.id.profile_tv_detail_display_name)).getText().toString());
        assertEquals(2, ((RecyclerView) a.findViewById(R.id.rv_pic)).getAdapter().getItemCount());
        // Opening someone else's profile records one visit.
        await(() -> server.table("seen").size() == 1);
        a.findViewById(R.id.bt_like).performClick();
        await(() -> server.table("likes").size() == 1);
        // A second tap removes the like that the first one added.
        a.findViewById(R.id.bt_like).performClick();
        await(() -> server.table("likes").isEmpty());
        a.findViewById(R.id.rl_xd).performClick();
        // The heart takes 1 coin on both sides: 100 to 99 locally, 5 to 4 on the server.
        await(() -> CoinAndScore.getCoin() == 99);
        assertEquals(4L, server.find("users", "id", 1).get("money"));
        a.findViewById(R.id.profile_btn_detail_start_voice).performClick();
        assertEquals("io.rong.callkit.SingleCallActivity", next());
        a.findViewById(R.id.profile_btn_detail_start_chat).performClick();
        assertEquals("io.rong.imkit.conversation.RongConversationActivity", next());
    }

    /** Too few coins: recharge prompt to ZhczActivity; a spend the server refuses is told. */
    @Test
    public void tooFewCoins() throws Exception {
        startServer(SEED).find("users", "id", 1).put("money", 0L);
        // With no coins locally, the client shows the recharge dialog without asking the server.
        CoinAndScore.setCion(0);
        UserDetailActivity a = open("1", "1", "2").get();
        a.findViewById(R.id.rl_xd).performClick();
        tapInDialog("去充值");
        await(() -> true);
        assertEquals(ZhczActivity.class.getName(), next());
        // One local coin lets the request go out, the server's balance of 0 refuses it, and the
        // local count stays 1.
        CoinAndScore.setCion(1);
        a.findViewById(R.id.rl_xd).performClick();
        await(() -> "金币不足，请充值".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, CoinAndScore.getCoin());
    }

    /** 拉黑 adds the user to the IM blacklist and the local store; again removes them. */
    @Test
    public void blacklistToggles() throws Exception {
        startServer(SEED);
        UserDetailActivity a = open("1", "1", "2").get();
        // The first pass blacklists the user and leaves one local row; the second removes it,
        // leaving 0.
        for (int rows : new int[]{1, 0}) {
            a.findViewById(R.id.tv_more).performClick();
            tapInDialog("拉黑");
            await(() -> true);
            tapInDialog("确定");
            await(() -> {
                // The local blacklist table is read directly, independently of the screen.
                try (Cursor c = DBManager.getInstance(a).getReadableDatabase().rawQuery("SELECT id FROM blacklist", null)) {
                    return c.getCount() == rows;
                }
            });
        }
    }
}
