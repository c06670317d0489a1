package cn.ixladex.qixiyuan.ui.dialog;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * 主页标题栏“更多”菜单：发起聊天、创建群组、添加好友、扫一扫。
 */
public class MorePopWindow extends PopupWindow {

    public MorePopWindow(Activity activity, final OnPopWindowItemClickListener listener) {
        super(activity);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        String[] items = {"发起聊天", "创建群组", "添加好友", "扫一扫"};
        for (int i = 0; i < items.length; i++) {
            final int index = i;
            TextView item = new TextView(activity);
            item.setText(items[i]);
            item.setPadding(40, 30, 40, 30);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    switch (index) {
                        case 0:
                            listener.onStartChartClick();
                            break;
                        case 1:
                            listener.onCreateGroupClick();
                            break;
                        case 2:
                            listener.onAddFriendClick();
                            break;
                        default:
                            listener.onScanClick();
                            break;
                    }
                }
            });
            content.addView(item);
        }
        setContentView(content);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
    }

    public void showPopupWindow(View anchor, float bgAlpha, int xOffset, int yOffset) {
        showAsDropDown(anchor, xOffset, yOffset);
    }

    public interface OnPopWindowItemClickListener {
        void onStartChartClick();

        void onCreateGroupClick();

        void onAddFriendClick();

        void onScanClick();
    }
}
