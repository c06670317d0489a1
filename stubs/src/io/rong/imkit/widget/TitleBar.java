/*
 * Stand-in for RongCloud's TitleBar: back button (calls the activity's onBackPressed), title and
 * a right text view (hidden until given text or shown by the caller), built in code.
 */
package io.rong.imkit.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Builds a horizontal bar in code: a back label that calls onBackPressed only for an Activity
 * context, a centred title taking the spare width, and a right label hidden until setRightText
 * shows it.
 */
public class TitleBar extends LinearLayout {
    private final TextView mTitleView;
    private final TextView mRightView;

    public TitleBar(final Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.WHITE);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);

        TextView back = new TextView(context);
        back.setText("返回");
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (context instanceof Activity) {
                    ((Activity) context).onBackPressed();
                }
            }
        });
        addView(back, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        mTitleView = new TextView(context);
        mTitleView.setGravity(Gravity.CENTER);
        mTitleView.setTextSize(18);
        mTitleView.setTextColor(Color.BLACK);
        addView(mTitleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        mRightView = new TextView(context);
        mRightView.setVisibility(GONE);
        addView(mRightView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setTitle(String title) {
        mTitleView.setText(title);
    }

    public TextView getRightView() {
        return mRightView;
    }

    public void setRightText(String text) {
        mRightView.setText(text);
        mRightView.setVisibility(VISIBLE);
    }

    public void setOnRightIconClickListener(OnClickListener listener) {
        mRightView.setOnClickListener(listener);
    }

    public void setRightIconDrawableVisibility(boolean visible) {
        mRightView.setCompoundDrawablesWithIntrinsicBounds(0, 0, visible ? android.R.drawable.ic_menu_more : 0, 0);
    }
}
