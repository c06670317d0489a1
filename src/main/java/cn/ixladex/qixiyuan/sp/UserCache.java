package cn.ixladex.qixiyuan.sp;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.ixladex.qixiyuan.model.CountryInfo;
import cn.ixladex.qixiyuan.model.UserCacheInfo;

/**
 * The signed-in user's IM id, token, phone and region, kept in SharedPreferences.
 */
public class UserCache {
    private static final String SP_NAME = "user_cache";
    private final SharedPreferences mSp;

    public UserCache(Context context) {
        mSp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public void saveUserCache(UserCacheInfo info) {
        CountryInfo country = info.getCountryInfo();
        mSp.edit()
                .putString("id", info.getId())
                .putString("token", info.getLoginToken())
                .putString("phone", info.getPhoneNumber())
                .putString("region", info.getRegion())
                .putString("country_cn", country == null ? null : country.getCountryNameCN())
                .putString("country_en", country == null ? null : country.getCountryNameEN())
                .apply();
    }

    /** The cached user, or null when nobody signed in on this device. */
    public UserCacheInfo getUserCache() {
        String id = mSp.getString("id", null);
        if (TextUtils.isEmpty(id)) {
            return null;
        }
        String region = mSp.getString("region", null);
        CountryInfo country = new CountryInfo(mSp.getString("country_cn", null), mSp.getString("country_en", null), region);
        return new UserCacheInfo(id, mSp.getString("token", null), mSp.getString("phone", null), region, country);
    }

    public void logout() {
        mSp.edit().clear().apply();
    }
}
