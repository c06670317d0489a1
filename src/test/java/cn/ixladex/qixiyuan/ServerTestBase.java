package cn.ixladex.qixiyuan;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;

import java.util.function.BooleanSupplier;

import apiserver.ApiServer;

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
        if (server != null) {
            server.stop();
        }
        System.clearProperty("api.server");
    }

    /** Idles the main looper (where HttpUtils calls back) until the condition holds, for up to 10 s. */
    protected static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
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
}
