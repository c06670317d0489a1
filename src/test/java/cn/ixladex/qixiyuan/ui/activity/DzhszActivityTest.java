/*
 * Tests DzhszActivity's greeting lists, with a voice page at index 0 and a text page at index 1,
 * against the server's autosay table. open seeds the server only once per test, so a second open
 * sees the rows the first changed. It stores user 101 in Hawk, builds the screen with the ispick
 * and type extras, and waits for one page to load. tap clicks and then drains the main looper, and
 * input fills and confirms the latest dialog. Both use the controller that open left in
 * mController.
 */
package cn.ixladex.qixiyuan.ui.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.*;
import android.content.Intent;
import android.os.Looper;
import android.view.*;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import cn.ixladex.qixiyuan.R;
import cn.ixladex.qixiyuan.ServerTestBase;
import cn.ixladex.qixiyuan.record.VoiceManager;
import io.rong.imkit.bean.DzhBean;

@RunWith(RobolectricTestRunner.class)
public class DzhszActivityTest extends ServerTestBase {

    /**
     * Replaced by every open and re-read through get() after recreate(), so loaded always looks at
     * the current activity.
     */
    private ActivityController<DzhszActivity> mController;

    /** Greeting settings (a picker when type > 0): page `index`'s list, loaded. */
    private RecyclerView open(int type, int index) throws Exception {
        // The seed gives user 101 one voice greeting (id 51, type 1, titled with a three-second
        // voice) and one text greeting (id 52, type 2).
        if (server == null) {
            startServer("{users:[{id:101}],autosay:[{id:51,user_id:101,type:1,voiceurl:v,voicetime:3,voicetitle:早安},"
                    + "{id:52,user_id:101,type:2,content:嗨}]}");
        }
        Hawk.put("userid", "101");
        // type 0 opens the plain settings screen, and any type above 0 also sets ispick, which the
        // tests use as a picker.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), DzhszActivity.class).putExtra("ispick", type > 0);
        mController = Robolectric.buildActivity(DzhszActivity.class, i.putExtra("type", type)).setup();
        return loaded(index);
    }

    /** The shown screen's page `index` list, loaded. */
    private RecyclerView loaded(int index) {
        // index is the fragment's position in the support fragment manager. getView() is null
        // until that fragment has a view, so this needs setup() to have run.
        RecyclerView rv = mController.get().getSupportFragmentManager().getFragments().get(index).getView().findViewById(R.id.recyclerView);
        // Waits until the adapter is set and every item has a bound row. For example, a page
        // holding two greetings waits for two children.
        await(() -> rv.getAdapter() != null && rv.getChildCount() == rv.getAdapter().getItemCount());
        return rv;
    }

    /** Clicks `id` in list row `row`, or on the page when row < 0. */
    private static void tap(RecyclerView rv, int row, int id) {
        (row < 0 ? (View) rv.getParent() : rv.getChildAt(row)).findViewById(id).performClick();
        // Idling runs the posted main-thread work, so any dialog or toast the click causes exists
        // when tap returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void input(String text) {
        // Assumes the latest dialog is the text-input one holding et_input and tv_confirm.
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.et_input)).setText(text);
        d.findViewById(R.id.tv_confirm).performClick();
    }

    /** Texts: empty refused, add, delete, pick (also once the picker is re-created). */
    @Test
    public void textGreetingsAddDeletePick() throws Exception {
        RecyclerView rv = open(0, 1);
        tap(rv, -1, R.id.bt_record);
        // A single space is refused. The toast shows and the table still holds only the two seeded
        // rows.
        input(" ");
        assertEquals("请输入文字", ShadowToast.getTextOfLatestToast());
        assertEquals(2, server.table("autosay").size());
        tap(rv, -1, R.id.bt_record);
        input("周末一起去看展吧");
        // Two rows means the seeded text 52 at row 0 and the new text at row 1.
        await(() -> rv.getChildCount() == 2);
        assertEquals("上传成功，请等待审核", ShadowToast.getTextOfLatestToast());
        assertEquals("周末一起去看展吧", ((TextView) rv.getChildAt(1).findViewById(R.id.tv_message)).getText().toString());
        // Deleting row 0 removes the seeded text, so its server row with id 52 disappears.
        tap(rv, 0, R.id.iv_delete);
        await(() -> server.find("autosay", "id", 52) == null);

        // The server is already set, so the picker sees the text added above. The page at index 0
        // is the one loaded here, and recreate() checks that the list still loads in the new
        // activity.
        open(2, 0);
        mController.recreate();
        RecyclerView pick = loaded(0);
        // In the picker, row 0's iv_delete picks that text and returns it in the result intent
        // under "message".
        tap(pick, 0, R.id.iv_delete);
        Intent picked = shadowOf(mController.get()).getResultIntent();
        assertEquals("周末一起去看展吧", ((DzhBean.DataBean.TextBean) picked.getSerializableExtra("message")).getContent());
    }

    /** Voices: record, upload, play, delete. */
    @Test
    public void voiceGreetingsRecordPlayDelete() throws Exception {
        // Granted before the first tap so the record button can start recording.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        RecyclerView rv = open(0, 0);
        tap(rv, -1, R.id.bt_record);
        // 3.5 s of looper time passes while recording; the server row asserted below stores this
        // as voicetime 3.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        // Gives the cache file voice.m4a one byte of content before the second tap ends the
        // recording and asks for a title.
        Files.write(new File(rv.getContext().getCacheDir(), "voice.m4a").toPath(), new byte[]{1});
        tap(rv, -1, R.id.bt_record);
        input("晚安");
        await(() -> rv.getChildCount() == 2);
        // The new greeting is the third row, at index 2, after seeded rows 51 and 52.
        assertEquals("晚安 3", server.table("autosay").get(2).get("voicetitle") + " " + server.table("autosay").get(2).get("voicetime"));

        // Registers a 3000 ms duration and zero preparation delay for the seeded voice's address,
        // so ShadowMediaPlayer can prepare and play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("https://www.app-host.example/v"), new ShadowMediaPlayer.MediaInfo(3000, 0));
        tap(rv, 0, R.id.iv_play);
        assertTrue(VoiceManager.getInstance(null).isPlaying());
        // Row 1 is the uploaded voice. Deleting it brings the table back from three rows to two.
        tap(rv, 1, R.id.iv_delete);
        await(() -> server.table("autosay").size() == 2);
    }
}
