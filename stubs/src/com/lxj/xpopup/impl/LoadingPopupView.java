/*
 * Stand-in for XPopup (com.lxj.xpopup.impl.LoadingPopupView): a centred spinner with an optional
 * title; a caller's layout binds its title by the id name tv_title.
 */
package com.lxj.xpopup.impl;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;

public class LoadingPopupView extends CenterPopupView {

    private final int bindLayoutId;
    private CharSequence title;
    private TextView tv_title;

    public LoadingPopupView(Context context, int bindLayoutId) {
        super(context);
        this.bindLayoutId = bindLayoutId;
    }

    public LoadingPopupView setTitle(CharSequence title) {
        this.title = title;
        applyTitle();
        return this;
    }

    @Override
    protected int getImplLayoutId() {
        return bindLayoutId;
    }

    @Override
    protected View createPopupContent(ViewGroup parent) {
        if (bindLayoutId != 0) {
            return super.createPopupContent(parent);
        }
        Context context = getContext();
        float dp = context.getResources().getDisplayMetrics().density;
        LinearLayout box = new LinearLayout(context);
        box.setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) (16 * dp);
        box.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xcc000000);
        bg.setCornerRadius(8 * dp);
        box.setBackground(bg);
        box.addView(new ProgressBar(context), new LinearLayout.LayoutParams((int) (32 * dp), (int) (32 * dp)));
        tv_title = new TextView(context);
        tv_title.setTextColor(0xffffffff);
        tv_title.setPadding((int) (10 * dp), 0, 0, 0);
        box.addView(tv_title);
        return box;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        if (tv_title == null) {
            int id = getContext().getResources().getIdentifier("tv_title", "id", getContext().getPackageName());
            tv_title = id == 0 ? null : (TextView) findViewById(id);
        }
        applyTitle();
    }

    private void applyTitle() {
        if (tv_title != null) {
            tv_title.setText(title);
            tv_title.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        }
    }
}
