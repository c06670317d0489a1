/*
 * One bottom tab built in code. A centred icon sits over a label whose colour follows the selected
 * state. Two badges are layered to the right of centre: a plain red dot and a draggable
 * DragPointView holding the unread count. The dot is toggled directly. The count's visibility
 * combines the requested visibility with whether the count has any text, and it is recomputed
 * whenever either changes.
 */
package cn.ixladex.qixiyuan.ui.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixladex.qixiyuan.R;
import cn.ixladex.qixiyuan.ui.widget.DragPointView;
import cn.ixladex.qixiyuan.ui.widget.TabItem;

/**
 * 主页底部的一个 tab：图标 + 文字（随选中状态变化），右上角的小红点和可拖动的未读数。
 */
public class MainBottomTabItem extends FrameLayout {

    private final View mRedPoint;
    private final DragPointView mNumView;
    private int mNumVisibility = GONE;

    public MainBottomTabItem(Context context, TabItem tabItem) {
        super(context);
        // Without this, the count badge would be clipped at the tab's edges while it is being
        // dragged away.
        setClipChildren(false);

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        ImageView icon = new ImageView(context);
        icon.setImageResource(tabItem.drawable);
        content.addView(icon, new LinearLayout.LayoutParams(dp(24), dp(24)));
        TextView text = new TextView(context);
        text.setText(tabItem.text);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        text.setGravity(Gravity.CENTER_HORIZONTAL);
        // The first state set that matches wins. Selected gets the theme colour, and the empty set
        // matches everything else and gives grey.
        text.setTextColor(new ColorStateList(new int[][]{{android.R.attr.state_selected}, {}},
                new int[]{getResources().getColor(R.color.app_theme), Color.parseColor("#999999")}));
        content.addView(text);
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mRedPoint = new View(context);
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(Color.RED);
        mRedPoint.setBackground(dot);
        mRedPoint.setVisibility(GONE);
        // Both badges are centred horizontally and then pushed right by their left margin, 28dp
        // and 32dp, so they sit beyond the right edge of the 24dp icon.
        LayoutParams dotParams = new LayoutParams(dp(8), dp(8), Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        dotParams.leftMargin = dp(28);
        dotParams.topMargin = dp(4);
        addView(mRedPoint, dotParams);

        mNumView = new DragPointView(context);
        mNumView.setVisibility(GONE);
        LayoutParams numParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        numParams.leftMargin = dp(32);
        numParams.topMargin = dp(2);
        addView(mNumView, numParams);
    }

    public void setRedVisibility(int visibility) {
        mRedPoint.setVisibility(visibility);
    }

    public void setNumVisibility(int visibility) {
        // The wanted visibility is stored separately because the view's own visibility may be
        // forced to GONE when it has no text.
        mNumVisibility = visibility;
        updateNumView();
    }

    public void setNum(String num) {
        mNumView.setText(num);
        updateNumView();
    }

    /**
     * Example: setNumVisibility(VISIBLE) with empty text keeps the badge GONE, and a later
     * setNum("3") shows it. INVISIBLE and GONE pass through unchanged.
     */
    private void updateNumView() {
        // 没有数字时不显示空的红点
        mNumView.setVisibility(mNumVisibility == VISIBLE && mNumView.getText().length() == 0 ? GONE : mNumVisibility);
    }

    public void setTabUnReadNumDragListener(DragPointView.OnDragListencer listener) {
        // The listener runs once the user drags the count far enough away and lets go.
        mNumView.setDragListencer(listener);
    }

    /**
     * Truncates instead of rounding, so 4dp at density 2.625 gives 10 rather than 11.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
