/*
 * Holds the seed data and UI helpers shared by the account-tab tests. signIn starts the server
 * with SEED and stores the user id and gender, so it has to run before a screen opens. The helpers
 * find views by id or shown text, click them, read text, and pop the intents that activities have
 * started. The seed's users cover the cases tested: 101 is a woman with score 900, 102 has no
 * invitations, 103 is a man with coins and a location, 104 is frozen and 105 cancelled.
 */
package cn.ixladex.qixiyuan.ui.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.orhanobut.hawk.Hawk;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;

import cn.ixladex.qixiyuan.ServerTestBase;

public abstract class MeTestBase extends ServerTestBase {
    /**
     * Two recharge packages (60 and 300 coins) and two mall items (500 and 2000 score) give the
     * positions clicked in the tests.
     */
    static final String SEED = "{users:[{id:101,gender:'0',score:900},{id:102,gender:'0'},{id:103,nickname:'阿杰',gender:'1',score:5,"
            + "money:500,invite_open:1,latitude:'39.99',longitude:'116.31'},{id:104,isfrozen:1},{id:105,cancelled:1}],"
            + "recharge:[{id:1,amount:'6',coin:60},{id:2,amount:'30',coin:300}],mall:[{id:1,amount:10,score:500},"
            + "{id:2,amount:50,score:2000}],userwatch:[{man_user_id:103,woman_user_id:101}],"
            + "invitations:[{user_id:101,invited_user_id:103}]}";

    /** Starts the server and signs in user 101 (a woman) or another (a man), not in a week's last minute. */
    protected void signIn(String userid) throws Exception {
        // Seconds until next Monday 00:00. With 20 s left it sleeps 21 s, so rows dated now and
        // the server's week check fall in the same week.
        long left = monday(1) - System.currentTimeMillis() / 1000; // rows dated now stay in the server's week
        if (left < 60) {
            Thread.sleep((left + 1) * 1000);
        }
        startServer(SEED);
        Hawk.put("userid", userid);
        Hawk.put("gender", userid.equals("101") ? "0" : "1");
    }

    /** Unix seconds of Monday 00:00 (local time, as the API stand-in counts weeks) of this week, 1: the next. */
    static long monday(int weeks) {
        // with(MONDAY) keeps to the ISO week, so on a Sunday it goes back six days; weeks = 1
        // gives the next Monday.
        return LocalDate.now().with(DayOfWeek.MONDAY).plusWeeks(weeks).atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
    }

    protected static <T extends Activity> T open(Class<T> c, Intent i) {
        // setup() takes the activity through create, start and resume, and makes it visible.
        return Robolectric.buildActivity(c, i).setup().get();
    }

    @SuppressWarnings("unchecked")
    protected static <T> BaseQuickAdapter<T, ?> list(Activity a, int id) {
        // getAdapter() is null until the screen sets one, which is why tests wait for a non-null
        // list before clicking items.
        return (BaseQuickAdapter<T, ?>) ((RecyclerView) a.findViewById(id)).getAdapter();
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static void toast(String text) {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Clicks the views under root (an Activity or a View) that show this text. */
    protected static void click(Object root, String text) {
        // Every matching TextView in the tree is clicked, depth first, not only the first one
        // found.
        View v = root instanceof Activity ? ((Activity) root).getWindow().getDecorView() : (View) root;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            v.performClick();
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            click(((ViewGroup) v).getChildAt(i), text);
        }
    }

    protected static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    protected static void clickItem(BaseQuickAdapter<?, ?> adapter, int position) {
        // The item listener is called directly with a null view, so the row never has to be laid
        // out.
        adapter.getOnItemClickListener().onItemClick(adapter, null, position);
    }

    protected static Intent started(Activity a) {
        // Each call takes the next started intent off the queue, so consecutive calls see
        // successive starts.
        return shadowOf(a).getNextStartedActivity();
    }

    protected static String next(Activity a) {
        // The short name is relative to the package, e.g. ".ui.activity.LoginActivity".
        return started(a).getComponent().getShortClassName();
    }
}
