/*
 * A horizontal row of equally weighted tabs whose views come from the subclass's createView.
 * initView rebuilds everything from a list of TabItems keyed by id. Clicks go through the
 * overridable onTabClick to setSelected, which flips each tab view's selected state and notifies
 * the listener.
 */
package cn.ixladex.qixiyuan.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 横向等分的一组 tab；子类决定每个 tab 的 view。同一时间只有一个 tab 处于选中状态。
 */
public abstract class TabGroupView extends LinearLayout {

    /**
     * Keeps insertion order for visiting every tab, while mTabViews maps each id to its view for
     * lookups.
     */
    private final List<TabItem> mTabItems = new ArrayList<>();
    private final SparseArray<View> mTabViews = new SparseArray<>();
    private OnTabSelectedListener mListener;
    private int mSelectedId = -1;

    public TabGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void initView(List<TabItem> tabItems, OnTabSelectedListener listener) {
        removeAllViews();
        mTabItems.clear();
        mTabViews.clear();
        // Reset so any id can be selected again after a rebuild. initView itself selects nothing.
        mSelectedId = -1;
        mListener = listener;
        for (final TabItem item : tabItems) {
            final View view = createView(item);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTabClick(item, v);
                }
            });
            // A width of 0 with weight 1 gives each tab an equal share of the row.
            addView(view, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            mTabItems.add(item);
            // With duplicate ids, the later view replaces the earlier one in the map. setSelected
            // and getView then reach only the later view.
            mTabViews.put(item.id, view);
        }
    }

    /**
     * 创建一个 tab 的 view。
     */
    protected abstract View createView(TabItem item);

    protected void onTabClick(TabItem item, View view) {
        setSelected(item.id);
    }

    /**
     * 选中 id 对应的 tab，并通知监听；已选中时不重复通知。
     */
    public void setSelected(int id) {
        // Unknown ids are ignored, and reselecting the current tab does nothing, so the listener
        // fires only on a real change.
        if (id == mSelectedId || mTabViews.get(id) == null) {
            return;
        }
        mSelectedId = id;
        TabItem selected = null;
        for (TabItem item : mTabItems) {
            mTabViews.get(item.id).setSelected(item.id == id);
            if (item.id == id) {
                selected = item;
            }
        }
        if (mListener != null) {
            mListener.onSelected(mTabViews.get(id), selected);
        }
    }

    public View getView(int id) {
        return mTabViews.get(id);
    }

    public int getSelectedItemId() {
        return mSelectedId;
    }

    public interface OnTabSelectedListener {
        void onSelected(View tabView, TabItem tabItem);
    }
}
