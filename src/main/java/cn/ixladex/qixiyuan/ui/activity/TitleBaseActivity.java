/*
 * Gives subclasses a screen with a fixed title bar on top and their own layout below it. onCreate
 * builds a vertical root holding the TitleBar and an empty content container, then installs that
 * root. The overridden setContentView(int) inflates the subclass layout into the container, so
 * subclasses must call super.onCreate before it. The bar's back text finishes the activity, and
 * getTitleBar lets subclasses set the title or show the right-hand button.
 */
package cn.ixladex.qixiyuan.ui.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixladex.qixiyuan.ui.BaseActivity;
import cn.ixladex.qixiyuan.utils.Utils;

/**
 * Screen with a title bar (back button, title, optional right text button) above its content.
 * setContentView puts the layout below the bar.
 */
public class TitleBaseActivity extends BaseActivity {
    private TitleBar mTitleBar;
    private FrameLayout mContentContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        mTitleBar = new TitleBar(this);
        mTitleBar.setOnBtnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The bar is fixed at 48dp; the container below gets height 0 with weight 1 so it fills
        // the rest of the screen.
        root.addView(mTitleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.dp2px(48)));
        mContentContainer = new FrameLayout(this);
        root.addView(mContentContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        super.setContentView(root);
    }

    /**
     * Only the layout-ID overload is redirected into the container; passing a View to
     * setContentView still replaces the whole root, bar included.
     */
    @Override
    public void setContentView(int layoutResID) {
        // Clearing first means a second call replaces the content instead of stacking layouts;
        // inflating with the container as parent gives the layout the container's layout params.
        mContentContainer.removeAllViews();
        LayoutInflater.from(this).inflate(layoutResID, mContentContainer, true);
    }

    public TitleBar getTitleBar() {
        return mTitleBar;
    }

    /**
     * Three text views in a FrameLayout, placed by layout gravity: back text at the start, title
     * centred, right button at the end. The right button stays hidden until a listener is set.
     */
    public static class TitleBar extends FrameLayout {
        private final TextView mBtnLeft;
        private final TextView mTitle;
        private final TextView mBtnRight;

        public TitleBar(Context context) {
            super(context);
            setBackgroundColor(Color.WHITE);
            mBtnLeft = addText(context, "返回", Gravity.START | Gravity.CENTER_VERTICAL, 15);
            mTitle = addText(context, "", Gravity.CENTER, 18);
            mBtnRight = addText(context, "", Gravity.END | Gravity.CENTER_VERTICAL, 15);
            mBtnRight.setVisibility(GONE);
        }

        private TextView addText(Context context, String text, int gravity, int sp) {
            TextView tv = new TextView(context);
            tv.setText(text);
            tv.setTextColor(Color.BLACK);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
            // Text is centred inside each view, while the gravity argument only places the view
            // within the bar.
            tv.setGravity(Gravity.CENTER);
            int pad = Utils.dp2px(12);
            tv.setPadding(pad, 0, pad, 0);
            addView(tv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, gravity));
            return tv;
        }

        public void setTitle(String title) {
            mTitle.setText(title);
        }

        public void setOnBtnLeftClickListener(View.OnClickListener listener) {
            mBtnLeft.setOnClickListener(listener);
        }

        /**
         * The first call makes the button visible; later calls only change its text and listener.
         */
        public void setOnBtnRightClickListener(String text, View.OnClickListener listener) {
            mBtnRight.setText(text);
            mBtnRight.setVisibility(VISIBLE);
            mBtnRight.setOnClickListener(listener);
        }
    }
}
