package cn.ixladex.qixiyuan.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

/**
 * 带一个输入框的确认弹窗。
 */
public class SimpleInputDialog extends DialogFragment {

    private String mInputHint;
    private InputDialogListener mListener;

    public void setInputHint(String inputHint) {
        mInputHint = inputHint;
    }

    public void setInputDialogListener(InputDialogListener listener) {
        mListener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final EditText editText = new EditText(getActivity());
        editText.setHint(mInputHint);
        return new AlertDialog.Builder(getActivity())
                .setView(editText)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mListener != null) {
                            mListener.onConfirmClicked(editText);
                        }
                    }
                })
                .create();
    }

    public interface InputDialogListener {
        boolean onConfirmClicked(EditText editText);
    }
}
