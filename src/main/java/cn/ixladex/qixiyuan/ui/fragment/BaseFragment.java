/*
 * Gives each subclass one view lifecycle: onCreateView inflates the layout, onViewCreated runs
 * view setup and then model setup, and onDestroyView tears down the shared loading dialog. The
 * toast and loading helpers check for a context first, so callbacks that finish after the fragment
 * detaches show nothing.
 */
package cn.ixladex.qixiyuan.ui.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Base of the tab and page fragments: inflates getLayoutResId(), then calls onInitView and
 * onInitViewModel. findView(id, true) routes the view's clicks to onClick(v, id).
 */
public abstract class BaseFragment extends Fragment {
    private View mRootView;
    private ProgressDialog mLoadingDialog;

    /**
     * One listener shared by every view made clickable through findView, passing the view's id on.
     */
    private final View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            BaseFragment.this.onClick(v, v.getId());
        }
    };

    protected abstract int getLayoutResId();

    protected abstract void onInitView(Bundle savedInstanceState, Intent intent);

    protected void onInitViewModel() {
    }

    protected void onClick(View v, int id) {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(getLayoutResId(), container, false);
        return mRootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A fragment not attached to an activity gets a null intent here.
        onInitView(savedInstanceState, getActivity() == null ? null : getActivity().getIntent());
        onInitViewModel();
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(int id) {
        // Searches only the inflated root, so it must run after onCreateView; the cast is
        // unchecked, so a wrong type fails where the result is used.
        return (T) mRootView.findViewById(id);
    }

    protected <T extends View> T findView(int id, boolean clickable) {
        T view = findView(id);
        // A missing view is returned as null, without a listener.
        if (clickable && view != null) {
            view.setOnClickListener(mClickListener);
        }
        return view;
    }

    public boolean isVisibleOnScreen() {
        // All three must hold, so a resumed fragment that is hidden by its host or marked not
        // user-visible reports false.
        return isResumed() && isVisible() && getUserVisibleHint();
    }

    public void showToast(String msg) {
        if (msg != null && getContext() != null) {
            Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    public void showLoadingDialog(String msg) {
        if (getContext() == null) {
            return;
        }
        // Created once and reused, so repeated calls update one dialog instead of stacking new
        // ones.
        if (mLoadingDialog == null) {
            mLoadingDialog = new ProgressDialog(getContext());
            mLoadingDialog.setCanceledOnTouchOutside(false);
        }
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
    public void onDestroyView() {
        dismissLoadingDialog();
        // Dropped along with the view, so the next view creates a dialog for its own current
        // context.
        mLoadingDialog = null;
        super.onDestroyView();
    }
}
