/*
 * Stand-in for the QQ open SDK (com.tencent.tauth.Tencent). No QQ app exists here: shares fail
 * through the caller's IUiListener.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class Tencent {

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        listener.onError(new UiError());
    }
}
