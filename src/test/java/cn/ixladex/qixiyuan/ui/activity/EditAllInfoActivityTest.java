/*
 * Checks profile editing: with the seed and the open helper from UserDetailActivityTest, the
 * profile's 编辑 button starts EditAllInfoActivity, which is built from that intent. Saving with an
 * empty nickname shows a toast. A filled form finishes the editor, and pausing and resuming the
 * profile shows the new bio and nickname.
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EditAllInfoActivityTest extends ServerTestBase {

    /** 编辑 on one's own profile; an empty nickname is refused; saved fields show on return. */
    @Test
    public void editShowsOnProfile() throws Exception {
        startServer(SEED);
        ActivityController<UserDetailActivity> c = open("1", "1", "1");
        c.get().findViewById(R.id.bian_ji).performClick();
        // The editor is built from the intent the profile actually started, so its extras are the
        // real ones.
        EditAllInfoActivity a = Robolectric.buildActivity(EditAllInfoActivity.class, shadowOf(c.get()).getNextStartedActivity()).setup().get();
        EditText name = a.findViewById(R.id.et_nickname);
        // Waits for the nickname to load before clearing it; otherwise a late load could refill
        // the field after the test empties it.
        await(() -> name.length() > 0);
        name.setText("");
        a.findViewById(R.id.bt_save).performClick();
        assertEquals("请填写昵称", ShadowToast.getTextOfLatestToast());
        name.setText("阿杰哥");
        ((EditText) a.findViewById(R.id.et_bio)).setText("爱跑步");
        a.findViewById(R.id.bt_save).performClick();
        await(a::isFinishing);
        // The profile goes through pause and resume after the editor finishes; the awaits then
        // wait until it shows the saved values.
        c.pause().resume();
        TextView bio = c.get().findViewById(R.id.tv_note);
        await(() -> "爱跑步".equals(bio.getText().toString()));
        assertEquals("阿杰哥", ((TextView) c.get().findViewById(R.id.profile_tv_detail_display_name)).getText().toString());
    }
}
