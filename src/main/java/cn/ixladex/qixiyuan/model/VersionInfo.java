package cn.ixladex.qixiyuan.model;

/**
 * The newest app version the server names.
 */
public class VersionInfo {
    private AndroidVersion androidVersion;

    public AndroidVersion getAndroidVersion() {
        return androidVersion;
    }

    public void setAndroidVersion(AndroidVersion androidVersion) {
        this.androidVersion = androidVersion;
    }

    public static class AndroidVersion {
        private String version;
        private String url;

        public AndroidVersion(String version, String url) {
            this.version = version;
            this.url = url;
        }

        public String getVersion() {
            return version;
        }

        public String getUrl() {
            return url;
        }
    }
}
