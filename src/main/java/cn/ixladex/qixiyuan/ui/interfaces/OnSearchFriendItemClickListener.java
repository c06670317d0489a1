/*
 * Callback that receives the SearchFriendInfo of a clicked search result.
 */
package cn.ixladex.qixiyuan.ui.interfaces;

import cn.ixladex.qixiyuan.model.SearchFriendInfo;

public interface OnSearchFriendItemClickListener {
    void onSearchFriendItemClick(SearchFriendInfo item);
}
