/*
 * Contract with search(keyword) to run a search and clear() with no arguments.
 */
package cn.ixladex.qixiyuan.ui.interfaces;

public interface SearchableInterface {
    void search(String keyword);

    void clear();
}
