/*
 * Stand-in for XPopup (com.lxj.xpopup.impl.ConfirmPopupView): title, content, cancel and confirm.
 * With a caller's layout the views are found by the id names tv_title, tv_content, tv_cancel,
 * tv_confirm (and et_input); otherwise they are built in code (no input box).
 */
package com.lxj.xpopup.impl;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;

public class ConfirmPopupView extends CenterPopupView {

    OnCancelListener cancelListener;
    OnConfirmListener confirmListener;
    CharSequence title, content, hint, cancelText, confirmText;
    public boolean isHideCancel = false;
    protected int bindLayoutId;
    protected TextView tv_title, tv_content, tv_cancel, tv_confirm;
    protected EditText et_input;

    public ConfirmPopupView(Context context, int bindLayoutId) {
        super(context);
        this.bindLayoutId = bindLayoutId;
    }

    public ConfirmPopupView setListener(OnConfirmListener confirmListener, OnCancelListener cancelListener) {
        this.confirmListener = confirmListener;
        this.cancelListener = cancelListener;
        return this;
    }

    public ConfirmPopupView setTitleContent(CharSequence title, CharSequence content, CharSequence hint) {
        this.title = title;
        this.content = content;
        this.hint = hint;
        return this;
    }

    public ConfirmPopupView setCancelText(CharSequence cancelText) {
        this.cancelText = cancelText;
        return this;
    }

    public ConfirmPopupView setConfirmText(CharSequence confirmText) {
        this.confirmText = confirmText;
        return this;
    }

    @Override
    protected int getImplLayoutId() {
        return bindLayoutId;
    }

    @Override
    protected View createPopupContent(ViewGroup parent) {
        // With no layout id, this stub builds its own title, content and button views in code and
        // never has an input box. XPopup instead inflates its bundled confirm layout in that case.
        if (bindLayoutId != 0) {
            return super.createPopupContent(parent);
        }
        Context context = getContext();
        float dp = context.getResources().getDisplayMetrics().density;
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (20 * dp);
        box.setPadding(pad, pad, pad, (int) (8 * dp));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xffffffff);
        bg.setCornerRadius(10 * dp);
        box.setBackground(bg);
        tv_title = new TextView(context);
        tv_title.setTextSize(18);
        tv_title.setTextColor(0xff333333);
        tv_title.setTypeface(Typeface.DEFAULT_BOLD);
        tv_title.setGravity(Gravity.CENTER);
        box.addView(tv_title);
        tv_content = new TextView(context);
        tv_content.setTextSize(15);
        tv_content.setTextColor(0xff666666);
        tv_content.setPadding(0, (int) (12 * dp), 0, 0);
        box.addView(tv_content);
        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        buttons.setPadding(0, (int) (12 * dp), 0, 0);
        tv_cancel = new TextView(context);
        tv_cancel.setText("取消");
        tv_cancel.setTextColor(0xff999999);
        tv_confirm = new TextView(context);
        tv_confirm.setText("确定");
        tv_confirm.setTextColor(0xffe480f7);
        for (TextView button : new TextView[]{tv_cancel, tv_confirm}) {
            button.setTextSize(16);
            button.setPadding(pad, (int) (10 * dp), 0, (int) (10 * dp));
            buttons.addView(button);
        }
        box.addView(buttons);
        int width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8f);
        box.setLayoutParams(new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        return box;
    }

    private <T extends View> T byName(T current, String name) {
        if (current != null) {
            return current;
        }
        int id = getContext().getResources().getIdentifier(name, "id", getContext().getPackageName());
        return id == 0 ? null : findViewById(id);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        tv_title = byName(tv_title, "tv_title");
        tv_content = byName(tv_content, "tv_content");
        tv_cancel = byName(tv_cancel, "tv_cancel");
        tv_confirm = byName(tv_confirm, "tv_confirm");
        et_input = byName(et_input, "et_input");
        showText(tv_title, title);
        showText(tv_content, content);
        if (et_input != null && !TextUtils.isEmpty(hint)) {
            et_input.setHint(hint);
        }
        if (tv_cancel != null) {
            if (!TextUtils.isEmpty(cancelText)) {
                tv_cancel.setText(cancelText);
            }
            tv_cancel.setVisibility(isHideCancel ? View.GONE : View.VISIBLE);
            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cancelListener != null) {
                        cancelListener.onCancel();
                    }
                    dismiss();
                }
            });
        }
        if (tv_confirm != null) {
            if (!TextUtils.isEmpty(confirmText)) {
                tv_confirm.setText(confirmText);
            }
            tv_confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onConfirmClick();
                    if (popupInfo.autoDismiss) {
                        dismiss();
                    }
                }
            });
        }
    }

    private static void showText(TextView view, CharSequence text) {
        if (view == null) {
            return;
        }
        if (TextUtils.isEmpty(text)) {
            view.setVisibility(View.GONE);
        } else {
            view.setText(text);
        }
    }

    protected void onConfirmClick() {
        if (confirmListener != null) {
            confirmListener.onConfirm();
        }
    }
}
