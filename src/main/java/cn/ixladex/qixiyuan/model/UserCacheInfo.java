package cn.ixladex.qixiyuan.model;

/**
 * The signed-in user as SplashActivity hands it to UserCache; only the IM token is read back.
 */
public class UserCacheInfo {
    private final String loginToken;

    public UserCacheInfo(String id, String loginToken, String phoneNumber, String region, CountryInfo countryInfo) {
        this.loginToken = loginToken;
    }

    public String getLoginToken() {
        return loginToken;
    }
}
