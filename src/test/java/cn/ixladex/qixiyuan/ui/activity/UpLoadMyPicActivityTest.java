/*
 * Covers uploading to one's own album. The profile's add button starts the upload screen, and an
 * upload with nothing picked is refused. Two small files are handed to the picker's result
 * listener, after which the upload stores them on the server and the screen finishes.
 */
package cn.ixladex.qixiyuan.ui.activity;

import static cn.ixladex.qixiyuan.ui.activity.UserDetailActivityTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import cn.ixladex.qixiyuan.*;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UpLoadMyPicActivityTest extends ServerTestBase {

    /** Add-photo on one's own empty album; nothing picked is told; picked files land in the album. */
    @Test
    public void uploadToAlbum() throws Exception {
        startServer(SEED);
        // User 1 viewing their own profile has an empty album, since the seed's album rows belong
        // to user 2, so the add button is offered.
        UserDetailActivity u = open("1", "1", "1").get();
        u.findViewById(R.id.iv_add).performClick();
        // The upload screen is built from the intent the profile just started.
        UpLoadMyPicActivity a = Robolectric.buildActivity(UpLoadMyPicActivity.class, shadowOf(u).getNextStartedActivity()).setup().get();
        a.findViewById(R.id.bt_upload).performClick();
        assertEquals("请选择照片", ShadowToast.getTextOfLatestToast());
        shadowOf(a.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)); // the picker ignores a click within 0.6 s of start
        a.findViewById(R.id.bt_pick).performClick();
        ArrayList<LocalMedia> picked = new ArrayList<>();
        for (String n : new String[]{"p.png", "q.png"}) {
            File f = new File(a.getCacheDir(), n);
            // Each file is three bytes, which the size check at the end compares with.
            Files.write(f.toPath(), new byte[]{1, 2, 3});
            picked.add(LocalMedia.generateLocalMedia(a, f.getPath()));
        }
        // The picked list goes straight to the selector's result listener, so no picker UI runs.
        SelectorProviders.getInstance().getSelectorConfig().onResultCallListener.onResult(picked);
        a.findViewById(R.id.bt_upload).performClick();
        await(a::isFinishing);
        assertEquals(4, server.table("album").size()); // a row a picture, after the seed's two
        // Row 3 is the second uploaded picture.
        String image = (String) server.table("album").get(3).get("image");
        // The stored path with its first eight characters removed names the file under the
        // server's upload directory, and its length of 3 shows that the bytes arrived intact.
        assertEquals(3, new File(server.uploadDir, image.substring(8)).length());
    }
}
