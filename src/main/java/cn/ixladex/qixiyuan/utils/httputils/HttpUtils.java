/*
 * Sends POST requests through one shared OkHttpClient, either as a form built from a string map or
 * as a multipart upload, and parses the reply with one shared Gson. Both public methods end in
 * execute, which rewrites the URL through resolveUrl, enqueues the call and turns the outcome into
 * one callback posted to the main looper. Error codes are -1 for an invalid URL, a transport
 * failure or nothing to upload, and the HTTP status for a non-2xx reply. The code is -2 when the
 * body is empty, parses to null or fails to parse.
 */
package cn.ixladex.qixiyuan.utils.httputils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.ixladex.qixiyuan.utils.httputils.net.RequestCallBack;

import com.google.gson.Gson;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Posts form requests and uploads files to the app's API and parses the JSON reply with Gson.
 * Callbacks run on the main thread. When the system property "api.server" is set
 * (e.g. http://127.0.0.1:8080), it replaces the scheme and host of every URL; the path is kept.
 */
public class HttpUtils {
    /**
     * Tests read this field by name through reflection and count its dispatcher's calls to wait
     * for replies, so renaming it or making a client per call breaks them.
     */
    private static final OkHttpClient sClient = new OkHttpClient();
    private static final Gson sGson = new Gson();
    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    public static <T> void postHttpMessage(String url, Map<String, String> params, Class<T> clazz, RequestCallBack<T> cb) {
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (e.getKey() != null) {
                    // Entries with a null key are dropped and null values are sent as empty
                    // strings, so every pair added has a non-null name and value; a missing Hawk
                    // "userid" therefore goes out as "".
                    form.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
                }
            }
        }
        execute(url, form.build(), clazz, cb);
    }

    /**
     * Uploads the files as multipart parts named "file". Items may be file paths or LocalMedia.
     * The result type is the type argument of the callback's class.
     */
    public static <T> void upLoadPic(String url, List<?> files, boolean isVideo, RequestCallBack<T> cb) {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        int parts = 0;
        if (files != null) {
            for (Object item : files) {
                // A null item, or a media item with no usable path, yields null or empty and is
                // skipped without being counted.
                String path = pathOf(item);
                if (TextUtils.isEmpty(path)) {
                    continue;
                }
                File file = new File(path);
                String mime = URLConnection.guessContentTypeFromName(file.getName());
                MediaType type = MediaType.parse(mime != null ? mime : isVideo ? "video/*" : "image/*");
                body.addFormDataPart("file", file.getName(), RequestBody.create(type, file));
                parts++;
            }
        }
        Type resultType = Object.class;
        // Only the callback class's direct generic superclass is read, so new
        // RequestCallBack<MyInfoBean>() {...} yields MyInfoBean. Otherwise the type stays Object
        // and Gson returns plain maps, lists, strings or numbers.
        Type superType = cb.getClass().getGenericSuperclass();
        if (superType instanceof ParameterizedType) {
            resultType = ((ParameterizedType) superType).getActualTypeArguments()[0];
        }
        // Checked after the loop so that a list where every item was skipped reports -1 instead of
        // calling build on an empty MultipartBody.Builder, which throws.
        if (parts == 0) {
            deliverError(cb, "没有可上传的文件", -1);
            return;
        }
        execute(url, body.build(), resultType, cb);
    }

    private static String pathOf(Object item) {
        if (item instanceof LocalMedia) {
            LocalMedia media = (LocalMedia) item;
            // Paths are tried in this order: the compressed file when compression ran, then the
            // sandbox copy, then the real path, and last whatever getPath returns.
            if (media.isCompressed() && !TextUtils.isEmpty(media.getCompressPath())) {
                return media.getCompressPath();
            }
            if (!TextUtils.isEmpty(media.getSandboxPath())) {
                return media.getSandboxPath();
            }
            if (!TextUtils.isEmpty(media.getRealPath())) {
                return media.getRealPath();
            }
            return media.getPath();
        }
        // Other items use toString, so a String path passes through unchanged and a File gives its
        // path.
        return item == null ? null : item.toString();
    }

    static String resolveUrl(String url) {
        String server = System.getProperty("api.server");
        if (TextUtils.isEmpty(server) || url == null) {
            return url;
        }
        HttpUrl original = HttpUrl.parse(url);
        if (original == null) {
            return url;
        }
        String query = original.encodedQuery();
        return server.replaceAll("/+$", "") + original.encodedPath() + (query == null ? "" : "?" + query);
    }

    private static <T> void execute(String url, RequestBody body, Type resultType, RequestCallBack<T> cb) {
        String resolved = resolveUrl(url);
        // A URL that is null or still unparseable after resolving fails at once with -1 and makes
        // no network call.
        HttpUrl target = resolved == null ? null : HttpUrl.parse(resolved);
        if (target == null) {
            deliverError(cb, "请求地址无效", -1);
            return;
        }
        Request request = new Request.Builder().url(target).post(body).build();
        sClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverError(cb, "网络连接失败，请稍后重试", -1);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // A non-2xx status is passed on as the code, e.g. 404 gives "服务器错误(404)" with
                    // code 404.
                    if (!response.isSuccessful()) {
                        deliverError(cb, "服务器错误(" + response.code() + ")", response.code());
                        return;
                    }
                    // The whole body is read as text; Gson returns null for empty text, which is
                    // reported as -2 instead of calling requestSuccess with null.
                    String text = response.body() == null ? "" : response.body().string();
                    final T result = sGson.fromJson(text, resultType);
                    if (result == null) {
                        deliverError(cb, "数据解析失败", -2);
                        return;
                    }
                    sHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            cb.requestSuccess(result);
                        }
                    });
                } catch (Exception e) {
                    // Any exception from reading the body or from Gson becomes the same -2 parse
                    // error.
                    deliverError(cb, "数据解析失败", -2);
                } finally {
                    // Closing in finally runs on every path, including the early returns, and
                    // releases the connection.
                    response.close();
                }
            }
        });
    }

    /**
     * Errors are always posted, even when raised on the main thread (invalid URL, empty upload),
     * so requestError never runs inside the caller's own call.
     */
    private static void deliverError(RequestCallBack<?> cb, String msg, int code) {
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                cb.requestError(msg, code);
            }
        });
    }
}
