/*
 * Stand-in for SVGAPlayer (com.opensource.svgaplayer.SVGAParser, Kotlin API seen from Java):
 * decodeFromURL downloads the file on a worker thread and reports onComplete(entity) or onError()
 * on the main thread. Like the app's HttpUtils, a set system property "api.server" replaces the
 * URL's scheme and host.
 */
package com.opensource.svgaplayer;

import android.os.Handler;
import android.os.Looper;

import org.jetbrains.annotations.NotNull;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public class SVGAParser {

    public static final Companion Companion = new Companion();
    private static final SVGAParser sShareParser = new SVGAParser();

    public static final class Companion {
        public SVGAParser shareParser() {
            return sShareParser;
        }
    }

    public interface ParseCompletion {
        void onComplete(@NotNull SVGAVideoEntity videoItem);

        void onError();
    }

    public interface PlayCallback {
        void onPlay(@NotNull List<? extends File> file);
    }

    /**
     * The playCallback argument is ignored and never called here. SVGAPlayer instead passes it the
     * audio files of the animation it has parsed.
     */
    public void decodeFromURL(final URL url, final ParseCompletion callback, PlayCallback playCallback) {
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                boolean ok;
                try {
                    URL target = url;
                    String server = System.getProperty("api.server");
                    if (server != null && !server.isEmpty()) {
                        target = new URL(server.replaceAll("/+$", "") + url.getFile());
                    }
                    HttpURLConnection connection = (HttpURLConnection) target.openConnection();
                    connection.setConnectTimeout(15000);
                    connection.setReadTimeout(30000);
                    ok = connection.getResponseCode() / 100 == 2;
                    if (ok) {
                        try (InputStream in = connection.getInputStream()) {
                            while (in.read(new byte[8192]) > 0) {
                                // the animation is fetched, not parsed
                            }
                        }
                    }
                    connection.disconnect();
                } catch (Exception e) {
                    ok = false;
                }
                final boolean done = ok;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (done) {
                            callback.onComplete(new SVGAVideoEntity());
                        } else {
                            callback.onError();
                        }
                    }
                });
            }
        }, "svga-download");
        worker.setDaemon(true);
        worker.start();
    }
}
