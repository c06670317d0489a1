/*
 * Both setters have empty bodies, so the hint and listener are not kept, and nothing here calls
 * the listener's boolean-returning method.
 */
package cn.ixladex.qixiyuan.ui.dialog;

import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

/**
 * 带一个输入框的确认弹窗；只有资料页的“加好友”用它，而那个按钮在本应用里没有对应的 view。
 */
public class SimpleInputDialog extends DialogFragment {

    public void setInputHint(String inputHint) {
    }

    public void setInputDialogListener(InputDialogListener listener) {
    }

    public interface InputDialogListener {
        boolean onConfirmClicked(EditText editText);
    }
}
