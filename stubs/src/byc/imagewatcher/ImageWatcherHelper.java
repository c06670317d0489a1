/*
 * Stand-in for ImageWatcher 1.x (byc.imagewatcher.ImageWatcherHelper): keeps the viewer's settings
 * and, on show, puts one ImageWatcher over the activity's content (android.R.id.content).
 */
package byc.imagewatcher;

import android.app.Activity;
import android.net.Uri;
import android.view.ViewGroup;

import java.util.List;

public class ImageWatcherHelper {

    private final Activity mActivity;
    private final ImageWatcher.Loader mLoader;
    private int mStatusBarHeight;
    private int mErrorImageRes;
    private ImageWatcher.IndexProvider mIndexProvider;
    private ImageWatcher.LoadingUIProvider mLoadingUIProvider;
    private ImageWatcher.OnPictureLongPressListener mLongPressListener;
    private ImageWatcher.OnPictureDeletePressListener mDeletePressListener;
    private ImageWatcher.OnStateChangedListener mStateChangedListener;
    private ImageWatcher mImageWatcher;

    private ImageWatcherHelper(Activity activity, ImageWatcher.Loader loader) {
        mActivity = activity;
        mLoader = loader;
    }

    public static ImageWatcherHelper with(Activity activity, ImageWatcher.Loader loader) {
        return new ImageWatcherHelper(activity, loader);
    }

    public ImageWatcherHelper setTranslucentStatus(int statusBarHeight) {
        mStatusBarHeight = statusBarHeight;
        return this;
    }

    public ImageWatcherHelper setErrorImageRes(int errorImageRes) {
        mErrorImageRes = errorImageRes;
        return this;
    }

    public ImageWatcherHelper setIndexProvider(ImageWatcher.IndexProvider indexProvider) {
        mIndexProvider = indexProvider;
        return this;
    }

    public ImageWatcherHelper setLoadingUIProvider(ImageWatcher.LoadingUIProvider loadingUIProvider) {
        mLoadingUIProvider = loadingUIProvider;
        return this;
    }

    public ImageWatcherHelper setOnPictureLongPressListener(ImageWatcher.OnPictureLongPressListener listener) {
        mLongPressListener = listener;
        return this;
    }

    public ImageWatcherHelper setOnPictureDeletePressListener(ImageWatcher.OnPictureDeletePressListener listener) {
        mDeletePressListener = listener;
        return this;
    }

    public ImageWatcherHelper setOnStateChangedListener(ImageWatcher.OnStateChangedListener listener) {
        mStateChangedListener = listener;
        return this;
    }

    /** Shows urlList starting at initPos, over the activity's content. */
    public void show(List<Uri> urlList, int initPos) {
        if (urlList == null || urlList.isEmpty()) {
            return;
        }
        if (mImageWatcher == null) {
            mImageWatcher = new ImageWatcher(mActivity);
            mImageWatcher.mLoader = mLoader;
            mImageWatcher.mErrorImageRes = mErrorImageRes;
            mImageWatcher.mIndexProvider = mIndexProvider;
            mImageWatcher.mLoadingUIProvider = mLoadingUIProvider;
            mImageWatcher.mLongPressListener = mLongPressListener;
            mImageWatcher.mDeletePressListener = mDeletePressListener;
            mImageWatcher.mStateChangedListener = mStateChangedListener;
            mImageWatcher.setTopInset(mStatusBarHeight);
            ViewGroup content = mActivity.findViewById(android.R.id.content);
            content.addView(mImageWatcher, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        mImageWatcher.show(urlList, initPos);
    }

    /** True when the press closed an open viewer. */
    public boolean handleBackPressed() {
        return mImageWatcher != null && mImageWatcher.handleBackPressed();
    }
}
