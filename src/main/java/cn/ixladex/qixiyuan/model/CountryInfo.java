package cn.ixladex.qixiyuan.model;

/**
 * A country with its phone region code, e.g. 中国 / China / "86".
 */
public class CountryInfo {
    private String countryNameCN;
    private String countryNameEN;
    private String zipCode;

    public CountryInfo() {
    }

    public CountryInfo(String countryNameCN, String countryNameEN, String zipCode) {
        this.countryNameCN = countryNameCN;
        this.countryNameEN = countryNameEN;
        this.zipCode = zipCode;
    }

    public String getCountryNameCN() {
        return countryNameCN;
    }

    public String getCountryNameEN() {
        return countryNameEN;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setCountryNameCN(String countryNameCN) {
        this.countryNameCN = countryNameCN;
    }

    public void setCountryNameEN(String countryNameEN) {
        this.countryNameEN = countryNameEN;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }
}
