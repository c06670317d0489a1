/*
 * Gives screens a toast helper that ignores null text and one reusable loading dialog, which is
 * dismissed again when the screen is destroyed.
 */
package cn.ixladex.qixiyuan.ui;

import android.app.ProgressDialog;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's screens: toasts and a simple loading dialog.
 */
public class BaseActivity extends AppCompatActivity {
    private ProgressDialog mLoadingDialog;

    public void showToast(int resId) {
        showToast(getString(resId));
    }

    public void showToast(String msg) {
        if (msg == null) {
            return;
        }
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void showLoadingDialog(String msg) {
        // A finishing activity's window can no longer show a dialog, so the call returns early.
        if (isFinishing()) {
            return;
        }
        // The dialog is created once and reused, and touching outside does not dismiss it.
        if (mLoadingDialog == null) {
            mLoadingDialog = new ProgressDialog(this);
            mLoadingDialog.setCanceledOnTouchOutside(false);
        }
        // Null or empty text shows "加载中...", which covers callers that pass "".
        mLoadingDialog.setMessage(msg == null || msg.isEmpty() ? "加载中..." : msg);
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    public void dismissLoadingDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before super.onDestroy so its window is not left attached to a
        // destroyed activity.
        dismissLoadingDialog();
        super.onDestroy();
    }
}
