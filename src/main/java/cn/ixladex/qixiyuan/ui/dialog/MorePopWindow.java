/*
 * The constructor passes only the activity to PopupWindow and keeps no listener, and
 * showPopupWindow has an empty body. Calling it shows nothing and fires none of the four
 * callbacks.
 */
package cn.ixladex.qixiyuan.ui.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;

/**
 * 主页标题栏“更多”菜单。标题栏在每个 tab 上都隐藏，所以这个菜单从不显示。
 */
public class MorePopWindow extends PopupWindow {

    public MorePopWindow(Activity activity, OnPopWindowItemClickListener listener) {
        super(activity);
    }

    public void showPopupWindow(View anchor, float bgAlpha, int xOffset, int yOffset) {
    }

    public interface OnPopWindowItemClickListener {
        void onStartChartClick();

        void onCreateGroupClick();

        void onAddFriendClick();

        void onScanClick();
    }
}
