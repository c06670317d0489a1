/*
 * Stand-in for ImageWatcher 1.x (byc.imagewatcher.ImageWatcherHelper): passes the viewer's settings
 * to its one ImageWatcher and, on the first show, puts it over the activity's content
 * (android.R.id.content).
 */
package byc.imagewatcher;

import android.app.Activity;
import android.net.Uri;
import android.view.ViewGroup;

import java.util.List;

/**
 * Holds one ImageWatcher built from the activity and loader and forwards each setter to its
 * fields. The first show with a non-empty list adds the watcher full-size to android.R.id.content.
 */
public class ImageWatcherHelper {

    private final Activity mActivity;
    private final ImageWatcher mImageWatcher;

    private ImageWatcherHelper(Activity activity, ImageWatcher.Loader loader) {
        mActivity = activity;
        mImageWatcher = new ImageWatcher(activity);
        mImageWatcher.mLoader = loader;
    }

    public static ImageWatcherHelper with(Activity activity, ImageWatcher.Loader loader) {
        return new ImageWatcherHelper(activity, loader);
    }

    public ImageWatcherHelper setTranslucentStatus(int statusBarHeight) {
        mImageWatcher.setPadding(0, statusBarHeight, 0, 0);
        return this;
    }

    public ImageWatcherHelper setErrorImageRes(int errorImageRes) {
        mImageWatcher.mErrorImageRes = errorImageRes;
        return this;
    }

    public ImageWatcherHelper setIndexProvider(ImageWatcher.IndexProvider indexProvider) {
        mImageWatcher.mIndexProvider = indexProvider;
        return this;
    }

    public ImageWatcherHelper setLoadingUIProvider(ImageWatcher.LoadingUIProvider loadingUIProvider) {
        mImageWatcher.mLoadingUIProvider = loadingUIProvider;
        return this;
    }

    public ImageWatcherHelper setOnPictureLongPressListener(ImageWatcher.OnPictureLongPressListener listener) {
        mImageWatcher.mLongPressListener = listener;
        return this;
    }

    public ImageWatcherHelper setOnPictureDeletePressListener(ImageWatcher.OnPictureDeletePressListener listener) {
        mImageWatcher.mDeletePressListener = listener;
        return this;
    }

    public ImageWatcherHelper setOnStateChangedListener(ImageWatcher.OnStateChangedListener listener) {
        mImageWatcher.mStateChangedListener = listener;
        return this;
    }

    /** Shows urlList starting at initPos, over the activity's content. */
    public void show(List<Uri> urlList, int initPos) {
        if (urlList == null || urlList.isEmpty()) {
            return;
        }
        if (mImageWatcher.getParent() == null) {
            ViewGroup content = mActivity.findViewById(android.R.id.content);
            content.addView(mImageWatcher, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        mImageWatcher.show(urlList, initPos);
    }

    /** True when the press closed an open viewer. */
    public boolean handleBackPressed() {
        return mImageWatcher.handleBackPressed();
    }
}
