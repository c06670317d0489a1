/*
 * Turns a link string into a profile launch: it reads a user id from the query, starts
 * UserDetailActivity with it under "target_id", and reports the outcome through a LiveData. That
 * LiveData already holds its value when it is returned, whether the outcome is success or error.
 */
package cn.ixladex.qixiyuan.qrcode;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import cn.ixladex.qixiyuan.model.Resource;
import cn.ixladex.qixiyuan.ui.activity.UserDetailActivity;

/**
 * Opens the screen a launch link or QR code names. A link with a user id (query "user" or "id")
 * opens that user's profile.
 */
public class SealQrCodeUISelector {
    private final Context mContext;

    public SealQrCodeUISelector(Context context) {
        mContext = context;
    }

    public LiveData<Resource<String>> handleUri(String uriStr) {
        MutableLiveData<Resource<String>> result = new MutableLiveData<>();
        String userId = null;
        Uri uri = TextUtils.isEmpty(uriStr) ? null : Uri.parse(uriStr);
        if (uri != null && uri.isHierarchical()) {
            userId = uri.getQueryParameter("user");
            if (TextUtils.isEmpty(userId)) {
                userId = uri.getQueryParameter("id");
            }
        }
        if (TextUtils.isEmpty(userId)) {
            // An empty, opaque or id-less link returns an error carrying the original string, and
            // nothing is started.
            result.setValue(Resource.error("无法识别的链接", uriStr));
            return result;
        }
        Intent intent = new Intent(mContext, UserDetailActivity.class).putExtra("target_id", userId);
        // A context that is not an Activity has no task to start into, so the new-task flag is
        // needed there.
        if (!(mContext instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mContext.startActivity(intent);
        result.setValue(Resource.success(userId));
        return result;
    }
}
