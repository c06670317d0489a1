/*
 * Callback for a friend search, given a name and a phone string.
 */
package cn.ixladex.qixiyuan.ui.interfaces;

public interface OnSearchFriendClickListener {
    void onSearchClick(String name, String phone);
}
