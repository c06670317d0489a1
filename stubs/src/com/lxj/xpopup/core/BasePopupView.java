/*
 * Stand-in for XPopup (com.lxj.xpopup.core.BasePopupView): a popup shown in a full-screen
 * translucent android.app.Dialog; its content is the subclass's layout (getImplLayoutId) or views
 * built in code. onCreate() runs once, after the content exists. Not a View itself, so calls such as
 * startActivityForResult in callers' inner popup classes reach the enclosing fragment or activity.
 */
package com.lxj.xpopup.core;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public abstract class BasePopupView {

    /** Lets subclasses write {@code new OnClickListener()} as with the View-based original. */
    public interface OnClickListener extends View.OnClickListener {
    }

    public PopupInfo popupInfo = new PopupInfo();
    private final Context mContext;
    private Dialog mDialog;
    private View mContentView;

    public BasePopupView(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    protected int getImplLayoutId() {
        return 0;
    }

    /** Where the content sits on the screen. */
    protected int getPopupGravity() {
        return Gravity.CENTER;
    }

    /** The content view; by default the layout from getImplLayoutId(). */
    protected View createPopupContent(ViewGroup parent) {
        return LayoutInflater.from(mContext).inflate(getImplLayoutId(), parent, false);
    }

    protected void onCreate() {
    }

    protected void onDismiss() {
    }

    public <T extends View> T findViewById(int id) {
        return mContentView == null ? null : mContentView.findViewById(id);
    }

    public BasePopupView show() {
        if (mDialog == null) {
            FrameLayout root = new FrameLayout(mContext);
            root.setBackgroundColor(0x80000000);
            mContentView = createPopupContent(root);
            FrameLayout.LayoutParams lp = mContentView.getLayoutParams() instanceof FrameLayout.LayoutParams
                    ? (FrameLayout.LayoutParams) mContentView.getLayoutParams()
                    : new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.gravity = getPopupGravity();
            // Touches on the popup itself are not "outside".
            mContentView.setClickable(true);
            root.addView(mContentView, lp);
            root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (popupInfo.isDismissOnTouchOutside) {
                        dismiss();
                    }
                }
            });
            mDialog = new Dialog(mContext, android.R.style.Theme_Translucent_NoTitleBar);
            mDialog.setContentView(root);
            mDialog.setCancelable(popupInfo.isDismissOnBackPressed);
            mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    BasePopupView.this.onDismiss();
                }
            });
            onCreate();
        }
        mDialog.show();
        return this;
    }

    /** Safe from any thread. */
    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }
}
