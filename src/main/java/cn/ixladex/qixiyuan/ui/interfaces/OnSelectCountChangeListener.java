/*
 * Callback that reports the current selection count together with its maximum.
 */
package cn.ixladex.qixiyuan.ui.interfaces;

public interface OnSelectCountChangeListener {
    void onSelectCountChange(int curSelect, int maxSelect);
}
