/*
 * Runs tasks either on one shared background thread, in submit order, or by posting them to the
 * main thread.
 */
package cn.ixladex.qixiyuan.common;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs work on a background thread or on the main thread.
 */
public class ThreadManager {
    private static final ThreadManager sInstance = new ThreadManager();
    private final Handler mUIHandler = new Handler(Looper.getMainLooper());
    /**
     * A slow task delays every task queued after it.
     */
    private final ExecutorService mWorkExecutor = Executors.newSingleThreadExecutor();

    public static ThreadManager getInstance() {
        return sInstance;
    }

    public void runOnUIThread(Runnable runnable) {
        // Posts even when called on the main thread, so the task runs later, not inline.
        mUIHandler.post(runnable);
    }

    public void runOnWorkThread(Runnable runnable) {
        mWorkExecutor.execute(runnable);
    }
}
