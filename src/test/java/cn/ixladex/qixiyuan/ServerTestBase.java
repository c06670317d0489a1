package cn.ixladex.qixiyuan;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.After;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import apiserver.ApiServer;
import cn.ixladex.qixiyuan.utils.httputils.HttpUtils;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

/** Starts the API stand-in on a free loopback port with a test's own seed and points HttpUtils at it. */
public abstract class ServerTestBase {
    protected ApiServer server;

    protected ApiServer startServer(String seedJson) throws Exception {
        server = new ApiServer(seedJson).start(0);
        System.setProperty("api.server", server.url());
        return server;
    }

    @After
    public void stopServer() {
        // replies in flight and the app's own threads end in this test, not in the next one
        await(() -> Thread.getAllStackTraces().entrySet().stream().noneMatch(t -> t.getKey() != Thread.currentThread()
                && Arrays.stream(t.getValue()).anyMatch(f -> f.getClassName().startsWith("cn.ixladex."))));
        if (server != null) {
            server.stop();
        }
        System.clearProperty("api.server");
    }

    /**
     * Idles the main looper (where HttpUtils calls back) until every HTTP call sent so far has been
     * answered and handled and the condition holds, for up to 30 s.
     */
    protected static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (calls() == 0 && done.getAsBoolean() && shadowOf(Looper.getMainLooper()).isIdle()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Does what a pull-to-refresh of this layout does (touch events don't start one here). */
    protected static void pullToRefresh(SwipeRefreshLayout layout) {
        try {
            Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
            f.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) f.get(layout)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** HttpUtils' calls queued or in flight (a finished one has already posted its reply). */
    private static int calls() {
        try {
            Field f = HttpUtils.class.getDeclaredField("sClient");
            f.setAccessible(true);
            Dispatcher d = ((OkHttpClient) f.get(null)).dispatcher();
            return d.queuedCallsCount() + d.runningCallsCount();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
