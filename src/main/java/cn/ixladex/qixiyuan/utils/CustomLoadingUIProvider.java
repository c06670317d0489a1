/*
 * Gives ImageWatcher a spinner that starts hidden. start and stop simply show and hide whichever
 * view they are passed.
 */
package cn.ixladex.qixiyuan.utils;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;

import byc.imagewatcher.ImageWatcher;

/**
 * The spinner the picture viewer shows while an image loads.
 */
public class CustomLoadingUIProvider implements ImageWatcher.LoadingUIProvider {

    @Override
    public View initialView(Context context) {
        ProgressBar bar = new ProgressBar(context);
        bar.setVisibility(View.GONE);
        return bar;
    }

    @Override
    public void start(View loadView) {
        loadView.setVisibility(View.VISIBLE);
    }

    @Override
    public void stop(View loadView) {
        loadView.setVisibility(View.GONE);
    }
}
