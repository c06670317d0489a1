/*
 * Shows a toast through the application object, at short length or a given one. When called off
 * the main thread, the call is posted to a handler on the main looper, so Toast.makeText always
 * runs on the main thread. A null message, or an application that is not available yet, makes the
 * call do nothing.
 */
package cn.ixladex.qixiyuan.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import cn.ixladex.qixiyuan.SealApp;

/**
 * Toasts through the application context; safe to call from any thread.
 */
public class ToastUtils {
    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    public static void showToast(String msg) {
        showToast(msg, Toast.LENGTH_SHORT);
    }

    public static void showToast(int resId) {
        showToast(SealApp.getApplication().getString(resId), Toast.LENGTH_SHORT);
    }

    public static void showToast(final String msg, final int duration) {
        if (msg == null || SealApp.getApplication() == null) {
            return;
        }
        // On the main thread the toast shows at once instead of waiting behind other posted work.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(SealApp.getApplication(), msg, duration).show();
        } else {
            sHandler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(SealApp.getApplication(), msg, duration).show();
                }
            });
        }
    }
}
