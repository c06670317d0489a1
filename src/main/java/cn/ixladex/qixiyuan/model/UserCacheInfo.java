package cn.ixladex.qixiyuan.model;

/**
 * The signed-in user as kept by UserCache: IM id, token, phone and region.
 */
public class UserCacheInfo {
    private String id;
    private String loginToken;
    private String phoneNumber;
    private String region;
    private CountryInfo countryInfo;

    public UserCacheInfo(String id, String loginToken, String phoneNumber, String region, CountryInfo countryInfo) {
        this.id = id;
        this.loginToken = loginToken;
        this.phoneNumber = phoneNumber;
        this.region = region;
        this.countryInfo = countryInfo;
    }

    public String getId() {
        return id;
    }

    public String getLoginToken() {
        return loginToken;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getRegion() {
        return region;
    }

    public CountryInfo getCountryInfo() {
        return countryInfo;
    }
}
