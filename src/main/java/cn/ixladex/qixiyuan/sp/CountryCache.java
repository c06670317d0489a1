package cn.ixladex.qixiyuan.sp;

import android.content.Context;
import android.content.SharedPreferences;

import cn.ixladex.qixiyuan.model.CountryInfo;

/**
 * Country names by phone region code; China ("86") is known, others can be saved.
 */
public class CountryCache {
    private static final String SP_NAME = "country_cache";
    private final SharedPreferences mSp;

    public CountryCache(Context context) {
        mSp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public CountryInfo getCountryInfoByRegion(String region) {
        String cn = mSp.getString(region + "_cn", "86".equals(region) ? "中国" : null);
        String en = mSp.getString(region + "_en", "86".equals(region) ? "China" : null);
        return new CountryInfo(cn, en, region);
    }
}
