/*
 * Page indicator for the ImageWatcher viewer. initialView creates a white TextView anchored 24dp
 * above the bottom centre. onPageChanged redraws it with one character per image, filled for the
 * current page.
 */
package cn.ixladex.qixiyuan.utils;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import byc.imagewatcher.ImageWatcher;

import java.util.List;

/**
 * The picture viewer's page index: a row of dots at the bottom, the current one filled.
 */
public class CustomDotIndexProvider implements ImageWatcher.IndexProvider {
    private TextView mDots;

    @Override
    public View initialView(Context context) {
        mDots = new TextView(context);
        mDots.setTextColor(Color.WHITE);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.bottomMargin = Utils.dp2px(24);
        mDots.setLayoutParams(lp);
        return mDots;
    }

    @Override
    public void onPageChanged(ImageWatcher imageWatcher, int position, List<Uri> dataList) {
        // Page changes that arrive before initialView has created the view are ignored.
        if (mDots == null) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        // Example: position 1 of 3 images gives ○●○.
        for (int i = 0; i < dataList.size(); i++) {
            sb.append(i == position ? "●" : "○");
        }
        mDots.setText(sb);
        // A single image needs no indicator, so the view is hidden.
        mDots.setVisibility(dataList.size() > 1 ? View.VISIBLE : View.GONE);
    }
}
