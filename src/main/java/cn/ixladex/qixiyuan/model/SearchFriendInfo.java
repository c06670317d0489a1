package cn.ixladex.qixiyuan.model;

/**
 * A friend search result; named by the unused search listener only.
 */
public class SearchFriendInfo {
}
