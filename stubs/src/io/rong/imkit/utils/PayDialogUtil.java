/*
 * Stand-in for the IM kit's PayDialogUtil: tells the user the coins are short and, on confirm,
 * opens the app's recharge screen (by class name, stand-ins do not link app classes).
 */
package io.rong.imkit.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

public class PayDialogUtil {

    public static void show(final Context context, String message) {
        new AlertDialog.Builder(context)
                .setTitle("金币不足")
                .setMessage(message)
                .setNegativeButton("取消", null)
                .setPositiveButton("去充值", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        context.startActivity(new Intent().setClassName(context,
                                "cn.ixladex.qixiyuan.ui.activity.ZhczActivity"));
                    }
                })
                .show();
    }
}
