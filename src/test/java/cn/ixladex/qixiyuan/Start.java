/*
 * Runs SplashActivity under Robolectric on a 360 by 640 dp xhdpi screen with native graphics,
 * after starting the test server with the contents of stubs/server/seed.json. It draws the
 * window's decor view into a bitmap and draws any dialog still showing centred on top of it. It
 * prints the text of every visible TextView depth-first, first for the screen and then for the
 * dialog, and writes the bitmap as a PNG.
 */
package cn.ixladex.qixiyuan;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import cn.ixladex.qixiyuan.ui.activity.SplashActivity;

/**
 * The start: opens SplashActivity as a phone would, with the API stand-in on loopback seeded from
 * stubs/server/seed.json; prints the texts on screen and saves target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start extends ServerTestBase {
    @Test
    public void start() throws Exception {
        // The seed is read relative to the working directory as UTF-8, and the server is up before
        // the activity is built.
        startServer(new String(Files.readAllBytes(new File("stubs/server/seed.json").toPath()), StandardCharsets.UTF_8));
        Activity a = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The condition already holds, so this call adds only whatever waiting await does before
        // it checks; the drawing below comes after it.
        await(() -> true);
        View root = a.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, which at xhdpi (2 pixels per dp) is in
        // pixels, not dp.
        Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        root.draw(c);
        print(root);
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing()) {
            View dv = d.getWindow().getDecorView();
            // The translation moves the dialog's origin so that it sits centred. For example, a
            // 720 pixel wide screen and a 600 pixel wide dialog give a 60 pixel shift. It is drawn
            // after the screen, so it covers it.
            c.translate((root.getWidth() - dv.getWidth()) / 2f, (root.getHeight() - dv.getHeight()) / 2f);
            dv.draw(c);
            print(dv);
        }
        // FileOutputStream throws if the target directory does not exist, and it overwrites the
        // file from any earlier run.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("SCREENSHOT target/start.png");
    }

    /**
     * Walks depth-first. An INVISIBLE or GONE view is skipped along with its whole subtree.
     * Subclasses of TextView, such as buttons and edit fields, are printed too, but only when
     * their text is not empty.
     */
    private static void print(View v) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println("TEXT " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                print(((ViewGroup) v).getChildAt(i));
            }
        }
    }
}
