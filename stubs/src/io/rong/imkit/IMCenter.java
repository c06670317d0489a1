/*
 * Stand-in for RongCloud's IMCenter: conversation top flag on the local IM, and media file
 * download over HTTP (OkHttp) with name, progress and result callbacks on the main thread.
 * When the system property api.server is set, its scheme and host replace the URL's (path kept).
 */
package io.rong.imkit;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class IMCenter {
    private static final IMCenter sInstance = new IMCenter();
    private final OkHttpClient mClient = new OkHttpClient();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public static IMCenter getInstance() {
        return sInstance;
    }

    public void setConversationToTop(Conversation.ConversationType type, String targetId, boolean isTop,
                                     boolean needCreate, RongIMClient.ResultCallback<Boolean> callback) {
        RongIMClient.getInstance().setConversationToTop(type, targetId, isTop, needCreate, callback);
    }

    /** Downloads fileUrl into the folder path as fileName (an existing file is replaced). */
    public void downloadMediaFile(String uid, String fileUrl, String fileName, String path,
                                  final IRongCallback.IDownloadMediaFileCallback callback) {
        HttpUrl url = HttpUrl.parse(fileUrl == null ? "" : fileUrl);
        String server = System.getProperty("api.server");
        HttpUrl serverUrl = TextUtils.isEmpty(server) ? null : HttpUrl.parse(server);
        if (url != null && serverUrl != null) {
            url = url.newBuilder().scheme(serverUrl.scheme()).host(serverUrl.host()).port(serverUrl.port()).build();
        }
        if (url == null || TextUtils.isEmpty(fileName) || TextUtils.isEmpty(path)) {
            mMainHandler.post(() -> callback.onError(RongIMClient.ErrorCode.PARAMETER_ERROR));
            return;
        }
        final File file = new File(path, fileName);
        mClient.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mMainHandler.post(() -> callback.onError(RongIMClient.ErrorCode.RC_NET_CHANNEL_INVALID));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful() || body == null) {
                        throw new IOException("HTTP " + response.code());
                    }
                    File dir = file.getParentFile();
                    if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
                        throw new IOException("cannot create " + dir);
                    }
                    mMainHandler.post(() -> callback.onFileNameChanged(file.getName()));
                    long total = body.contentLength();
                    long done = 0;
                    int last = -1;
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                            done += n;
                            final int percent = total > 0 ? (int) (done * 100 / total) : 0;
                            if (percent != last && percent < 100) {
                                last = percent;
                                mMainHandler.post(() -> callback.onProgress(percent));
                            }
                        }
                    }
                    mMainHandler.post(() -> {
                        callback.onProgress(100);
                        callback.onSuccess();
                    });
                } catch (IOException e) {
                    file.delete();
                    mMainHandler.post(() -> callback.onError(RongIMClient.ErrorCode.RC_NET_CHANNEL_INVALID));
                }
            }
        });
    }
}
