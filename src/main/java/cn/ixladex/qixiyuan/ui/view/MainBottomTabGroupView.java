/*
 * Bottom tab bar that builds each tab as a MainBottomTabItem and adds double-tap detection on top
 * of TabGroupView's selection. Every click records its tab id and uptime. A click counts as a
 * double tap when it lands on the tab that is already selected, which was also the last tab
 * clicked, within 500 ms.
 */
package cn.ixladex.qixiyuan.ui.view;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import cn.ixladex.qixiyuan.ui.widget.TabGroupView;
import cn.ixladex.qixiyuan.ui.widget.TabItem;

/**
 * 主页底部的 tab 组；在已选中的 tab 上快速点两下时回调双击。
 */
public class MainBottomTabGroupView extends TabGroupView {

    private static final long DOUBLE_CLICK_TIME = 500;

    private OnTabDoubleClickListener mDoubleClickListener;
    private long mLastClickTime;
    private int mLastClickId = -1;

    public MainBottomTabGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Lets the tab items' badges draw past their own bounds.
        setClipChildren(false);
    }

    @Override
    protected View createView(TabItem item) {
        return new MainBottomTabItem(getContext(), item);
    }

    @Override
    protected void onTabClick(TabItem item, View view) {
        long now = SystemClock.uptimeMillis();
        // This check runs before super.onTabClick. A first tap that switches tabs therefore never
        // counts, because that tab is not selected yet.
        if (item.id == getSelectedItemId() && item.id == mLastClickId
                && now - mLastClickTime < DOUBLE_CLICK_TIME && mDoubleClickListener != null) {
            mDoubleClickListener.onDoubleClick(item, view);
        }
        mLastClickId = item.id;
        mLastClickTime = now;
        super.onTabClick(item, view);
    }

    public void setOnTabDoubleClickListener(OnTabDoubleClickListener listener) {
        mDoubleClickListener = listener;
    }

    public interface OnTabDoubleClickListener {
        void onDoubleClick(TabItem tabItem, View view);
    }
}
