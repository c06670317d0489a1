package cn.ixladex.qixiyuan.sp;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.ixladex.qixiyuan.model.UserCacheInfo;

/**
 * The signed-in user's IM token, kept in SharedPreferences for the auto login at launch.
 */
public class UserCache {
    private final SharedPreferences mSp;

    public UserCache(Context context) {
        mSp = context.getSharedPreferences("user_cache", Context.MODE_PRIVATE);
    }

    public void saveUserCache(UserCacheInfo info) {
        mSp.edit().putString("token", info.getLoginToken()).apply();
    }

    /** The cached user, or null when nobody signed in on this device. */
    public UserCacheInfo getUserCache() {
        String token = mSp.getString("token", null);
        return TextUtils.isEmpty(token) ? null : new UserCacheInfo(null, token, null, null, null);
    }

    public void logout() {
        mSp.edit().clear().apply();
    }
}
