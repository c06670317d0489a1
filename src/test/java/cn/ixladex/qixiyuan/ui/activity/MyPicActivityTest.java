/*
 * Exercises the own-album screen against the local server: opening the picture viewer, closing it
 * with back, entering edit mode, and deleting pictures until the empty notice shows. shows lays
 * the window out at a fixed size so that the grid creates its rows before any text or child
 * lookups.
 */
package cn.ixladex.qixiyuan.ui.activity;

import static org.junit.Assert.*;

import android.content.Intent;
import android.view.*;
import androidx.recyclerview.widget.RecyclerView;
import byc.imagewatcher.ImageWatcher;
import cn.ixladex.qixiyuan.*;
import com.orhanobut.hawk.Hawk;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class MyPicActivityTest extends ServerTestBase {

    /** Lays the screen out, then tells whether the grid shows this text. */
    static boolean shows(MyPicActivity a, String text) {
        View root = a.getWindow().getDecorView();
        // RecyclerView only creates child rows during layout, so getChildAt and text searches find
        // nothing without this pass.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    /** Own album: viewer at the tapped picture, back closes it, edit, delete (by the picture's entry) and reload to empty. */
    @Test
    public void viewEditDelete() throws Exception {
        // User 2's first album entry now holds two images, making three pictures over two entries.
        startServer(UserDetailActivityTest.SEED.replace("a.jpg", "a.jpg,c.jpg"));
        Hawk.put("userid", "2");
        MyPicActivity a = Robolectric.buildActivity(MyPicActivity.class, new Intent().putExtra("id", "2")).setup().get();
        RecyclerView grid = a.findViewById(R.id.recyclerView);
        await(() -> grid.getAdapter().getItemCount() == 3 && shows(a, "编辑"));
        grid.getChildAt(1).findViewById(R.id.iv_pic).performClick();
        ViewGroup content = a.findViewById(android.R.id.content);
        // The viewer is added as the last child of the content view, and it opens at the tapped
        // index 1.
        ImageWatcher viewer = (ImageWatcher) content.getChildAt(content.getChildCount() - 1);
        assertEquals(1, viewer.getCurrentPosition());
        a.onBackPressed();
        // Back hides the viewer without finishing the activity.
        assertEquals(View.GONE, viewer.getVisibility());
        assertFalse(a.isFinishing());
        ArrayList<View> edit = new ArrayList<>();
        content.findViewsWithText(edit, "编辑", View.FIND_VIEWS_WITH_TEXT);
        edit.get(0).performClick();
        // Rows are a, c, b. Deleting row 2 removes entry 42, leaving 1 entry and 2 pictures;
        // deleting row 0 removes entry 41 with both of its pictures, leaving 0 entries and a
        // single placeholder item, hence max(1, 2 * entries).
        for (int row : new int[]{2, 0}) {
            // The relayout makes the rows current after the previous delete.
            shows(a, "");
            View delete = grid.getChildAt(row).findViewById(R.id.rl_delete);
            assertEquals(View.VISIBLE, delete.getVisibility());
            delete.performClick();
            UserDetailActivityTest.tapInDialog("确定");
            int entries = row / 2;
            await(() -> server.table("album").size() == entries && grid.getAdapter().getItemCount() == Math.max(1, 2 * entries));
        }
        await(() -> shows(a, "还没有照片哦"));
    }
}
