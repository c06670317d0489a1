/*
 * Stand-in for Alipay face verification (com.alipay.mobile.android.verify.sdk.ServiceFactory), an
 * outside sign-in-like service: a request that carries a certifyId and a url is answered
 * resultStatus "9000" (verified; the app then asks its own server), anything else "4000"; the
 * answer arrives on the main thread.
 */
package com.alipay.mobile.android.verify.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.android.verify.sdk.interfaces.ICallback;

import java.util.HashMap;
import java.util.Map;

public class ServiceFactory {

    private ServiceFactory() {
    }

    public static ServiceFactory build() {
        return new ServiceFactory();
    }

    public void startService(Activity activity, JSONObject request, final ICallback callback) {
        boolean valid = request != null && !TextUtils.isEmpty(request.getString("certifyId"))
                && !TextUtils.isEmpty(request.getString("url"));
        final Map<String, String> response = new HashMap<>();
        response.put("resultStatus", valid ? "9000" : "4000");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResponse(response);
            }
        });
    }
}
