package cn.ixladex.qixiyuan.model;

/**
 * A phone region's country, as CountryCache hands it to UserCacheInfo; nothing reads its names.
 */
public class CountryInfo {
}
