package cn.ixladex.qixiyuan.ui.adapter.models;

/**
 * A conversation search result; named by the unused search listener only.
 */
public class SearchConversationModel {
}
