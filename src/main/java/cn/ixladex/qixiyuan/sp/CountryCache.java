package cn.ixladex.qixiyuan.sp;

import android.content.Context;

import cn.ixladex.qixiyuan.model.CountryInfo;

/**
 * Countries by phone region code (SplashActivity asks only for "86").
 */
public class CountryCache {

    public CountryCache(Context context) {
    }

    public CountryInfo getCountryInfoByRegion(String region) {
        return new CountryInfo();
    }
}
