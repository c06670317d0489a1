/*
 * Stand-in for FlycoTabLayout's SlidingScaleTabLayout (com.flyco.tablayout): a row of text tabs
 * (the selected one larger and bold) kept in step with a ViewPager both ways; showMsg puts a
 * number badge on a tab.
 */
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.listener.OnTabSelectListener;

public class SlidingScaleTabLayout extends LinearLayout {

    private String[] mTitles;
    private ViewPager mViewPager;
    private OnTabSelectListener mListener;
    private int mCurrentTab;
    private final SparseIntArray mMsgs = new SparseIntArray();
    private final ViewPager.OnPageChangeListener mPageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            mCurrentTab = position;
            updateTabStyles();
        }
    };

    /**
     * Attributes from the layout XML are not read in this stub, so sizes and colours are fixed and
     * no indicator is drawn. FlycoTabLayout's tab layouts take these from their tl_ attributes.
     */
    public SlidingScaleTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public void setTitle(String[] titles) {
        mTitles = titles;
        notifyDataSetChanged();
    }

    /** Callers set the titles first. */
    public void setViewPager(ViewPager vp) {
        mViewPager = vp;
        mViewPager.addOnPageChangeListener(mPageListener);
        mCurrentTab = vp.getCurrentItem();
        notifyDataSetChanged();
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        mListener = listener;
    }

    private void setCurrentTab(int currentTab) {
        mCurrentTab = currentTab;
        if (mViewPager != null) {
            mViewPager.setCurrentItem(currentTab);
        }
        updateTabStyles();
    }

    /** Shows num in a badge on the tab at position (kept across rebuilds). */
    public void showMsg(int position, int num) {
        mMsgs.put(position, num);
        updateTabStyles();
    }

    private void notifyDataSetChanged() {
        removeAllViews();
        int count = mTitles == null ? 0 : mTitles.length;
        float dp = getResources().getDisplayMetrics().density;
        for (int i = 0; i < count; i++) {
            final int position = i;
            LinearLayout tab = new LinearLayout(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(0, (int) (8 * dp), 0, (int) (8 * dp));
            TextView title = new TextView(getContext());
            title.setText(mTitles[i]);
            tab.addView(title);
            TextView badge = new TextView(getContext());
            badge.setTextSize(10);
            badge.setTextColor(0xffffffff);
            badge.setGravity(Gravity.CENTER);
            badge.setPadding((int) (5 * dp), 0, (int) (5 * dp), 0);
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(0xffff4444);
            bg.setCornerRadius(8 * dp);
            badge.setBackground(bg);
            LayoutParams badgeParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            badgeParams.leftMargin = (int) (2 * dp);
            badgeParams.gravity = Gravity.TOP;
            tab.addView(badge, badgeParams);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCurrentTab != position) {
                        setCurrentTab(position);
                        if (mListener != null) {
                            mListener.onTabSelect(position);
                        }
                    } else if (mListener != null) {
                        mListener.onTabReselect(position);
                    }
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        updateTabStyles();
    }

    private void updateTabStyles() {
        for (int i = 0; i < getChildCount(); i++) {
            LinearLayout tab = (LinearLayout) getChildAt(i);
            TextView title = (TextView) tab.getChildAt(0);
            boolean selected = i == mCurrentTab;
            title.setTextSize(selected ? 18 : 15);
            title.setTextColor(selected ? 0xff333333 : 0xff999999);
            title.setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            TextView badge = (TextView) tab.getChildAt(1);
            // A count of zero or less hides the badge in this stub, whereas FlycoTabLayout's
            // showMsg then shows a small plain dot.
            int num = mMsgs.get(i, 0);
            badge.setText(num > 99 ? "99+" : String.valueOf(num));
            badge.setVisibility(num > 0 ? View.VISIBLE : View.GONE);
        }
    }
}
