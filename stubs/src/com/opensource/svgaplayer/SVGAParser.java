/*
 * Stand-in for SVGAPlayer (com.opensource.svgaplayer.SVGAParser, Kotlin API seen from Java):
 * decodeFromURL downloads the file on a worker thread and reports onComplete(entity) or onError()
 * on the main thread. Like the app's HttpUtils, a set system property "api.server" replaces the
 * URL's scheme and host.
 */
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.jetbrains.annotations.NotNull;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public class SVGAParser {

    public static final Companion Companion = new Companion();
    private static final SVGAParser sShareParser = new SVGAParser(null);

    public SVGAParser(Context context) {
    }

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

    public void init(Context context) {
    }

    public void decodeFromURL(URL url, ParseCompletion callback) {
        decodeFromURL(url, callback, null);
    }

    public void decodeFromURL(final URL url, final ParseCompletion callback, PlayCallback playCallback) {
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] data = null;
                try {
                    URL target = url;
                    String server = System.getProperty("api.server");
                    if (server != null && !server.isEmpty()) {
                        String file = url.getFile();
                        target = new URL(server.replaceAll("/+$", "") + file);
                    }
                    HttpURLConnection connection = (HttpURLConnection) target.openConnection();
                    connection.setConnectTimeout(15000);
                    connection.setReadTimeout(30000);
                    if (connection.getResponseCode() / 100 == 2) {
                        try (InputStream in = connection.getInputStream()) {
                            ByteArrayOutputStream out = new ByteArrayOutputStream();
                            byte[] buffer = new byte[8192];
                            int n;
                            while ((n = in.read(buffer)) > 0) {
                                out.write(buffer, 0, n);
                            }
                            data = out.toByteArray();
                        }
                    }
                    connection.disconnect();
                } catch (Exception e) {
                    data = null;
                }
                final byte[] result = data;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback == null) {
                            return;
                        }
                        if (result != null) {
                            callback.onComplete(new SVGAVideoEntity(result));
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
