package cn.ixladex.qixiyuan.model;

/**
 * The newest app version the server names.
 */
public class VersionInfo {

    /** AppViewModel's new-version signal; MainActivity checks only that one arrived. */
    public static class AndroidVersion {
    }
}
