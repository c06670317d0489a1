/*
 * Builds a rounded white dialog entirely in code: a title, scrollable tip text, and a row of two
 * equal-width text buttons. The tip text and both buttons get fixed resource ids. That is the only
 * link to callers, who find these views by id after construction. Nothing in this class sets the
 * tip text or any click listener.
 */
package cn.ixladex.qixiyuan.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.ixladex.qixiyuan.R;

/**
 * 首次启动的隐私政策弹窗：标题、协议说明（tv_privacy_tips）、“不同意”（btn_exit）和“同意”（btn_enter）。
 * 文字内容和按钮事件由调用方设置；不能点外部或返回键关闭。
 */
public class PrivacyDialog extends Dialog {

    public PrivacyDialog(Context context) {
        super(context);
        // Has to come before setContentView, because Android rejects a window feature request once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(dp(12));
        root.setBackground(background);
        root.setPadding(dp(20), dp(20), dp(20), dp(16));

        TextView title = new TextView(context);
        title.setText("用户协议和隐私政策");
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        title.setTextColor(Color.BLACK);
        title.setGravity(Gravity.CENTER);
        root.addView(title);

        // The tip text is wrapped in a ScrollView so long text can scroll inside the dialog.
        ScrollView scrollView = new ScrollView(context);
        TextView tips = new TextView(context);
        tips.setId(R.id.tv_privacy_tips);
        tips.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tips.setTextColor(Color.parseColor("#333333"));
        tips.setLineSpacing(dp(4), 1f);
        scrollView.addView(tips);
        LinearLayout.LayoutParams tipsParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        tipsParams.topMargin = dp(12);
        root.addView(scrollView, tipsParams);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        // A width of 0 with weight 1 on both buttons splits the row evenly between them.
        buttons.addView(button(context, R.id.btn_exit, "不同意", Color.parseColor("#999999")),
                new LinearLayout.LayoutParams(0, dp(44), 1));
        buttons.addView(button(context, R.id.btn_enter, "同意并进入", context.getResources().getColor(R.color.app_theme)),
                new LinearLayout.LayoutParams(0, dp(44), 1));
        LinearLayout.LayoutParams buttonsParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        buttonsParams.topMargin = dp(12);
        root.addView(buttons, buttonsParams);

        setContentView(root);
        // The window's default background is made transparent, so only the white root with its
        // 12dp rounded corners shows.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * A plain TextView acts as the button. It reacts to taps only after the caller finds it by id
     * and sets a listener.
     */
    private TextView button(Context context, int id, String text, int color) {
        TextView button = new TextView(context);
        button.setId(id);
        button.setText(text);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setTextColor(color);
        button.setGravity(Gravity.CENTER);
        return button;
    }

    /**
     * Truncating dp conversion: 12dp at density 2.625 is 31.5, which becomes 31.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getContext().getResources().getDisplayMetrics());
    }
}
