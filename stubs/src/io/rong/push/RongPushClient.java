/*
 * Stand-in for RongCloud's push client: Huawei notification click reporting is only logged.
 */
package io.rong.push;

import android.content.Intent;
import android.util.Log;

public class RongPushClient {

    public static void recordHWNotificationEvent(Intent intent) {
        Log.i("RongPushClient", "HW notification opened: " + intent.getData());
    }
}
