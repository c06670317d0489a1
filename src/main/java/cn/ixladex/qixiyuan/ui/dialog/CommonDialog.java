/*
 * Builds a confirm dialog fragment from a message and a listener that Builder.build copies in, and
 * creates an AlertDialog with two buttons when the fragment is shown. Each button passes the
 * clicked button view and a null bundle to the listener. The AlertDialog then closes itself, as
 * platform dialog buttons do.
 */
package cn.ixladex.qixiyuan.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

/**
 * 通用确认弹窗：一段提示文字，“取消”和“确定”两个按钮，按钮回调带上被点的按钮 view。
 */
public class CommonDialog extends DialogFragment {

    private String mContentMessage;
    /**
     * May be null, and then a click only closes the dialog.
     */
    private OnDialogButtonClickListener mListener;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setMessage(mContentMessage)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mListener != null) {
                            // which is the platform button constant, so getButton returns the very
                            // button that was tapped.
                            mListener.onNegativeClick(((AlertDialog) dialog).getButton(which), null);
                        }
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mListener != null) {
                            mListener.onPositiveClick(((AlertDialog) dialog).getButton(which), null);
                        }
                    }
                })
                .create();
    }

    public interface OnDialogButtonClickListener {
        void onPositiveClick(View view, Bundle bundle);

        void onNegativeClick(View view, Bundle bundle);
    }

    /**
     * Set both values before build: an unset message gives a dialog with no text, and an unset
     * listener gives buttons that report nothing.
     */
    public static class Builder {
        private String mContentMessage;
        private OnDialogButtonClickListener mListener;

        public Builder setContentMessage(String contentMessage) {
            mContentMessage = contentMessage;
            return this;
        }

        public Builder setDialogButtonClickListener(OnDialogButtonClickListener listener) {
            mListener = listener;
            return this;
        }

        /**
         * Copies the builder's current values into a new fragment, so later setter calls on the
         * builder don't reach a dialog already built.
         */
        public CommonDialog build() {
            CommonDialog dialog = new CommonDialog();
            dialog.mContentMessage = mContentMessage;
            dialog.mListener = mListener;
            return dialog;
        }
    }
}
