/*
 * Callback for a show-more click in search results, given an int countType.
 */
package cn.ixladex.qixiyuan.ui.interfaces;

public interface OnShowMoreClickListener {
    void onSearchShowMoreClicked(int countType);
}
