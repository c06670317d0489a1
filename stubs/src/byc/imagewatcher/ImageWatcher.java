/*
 * Stand-in for ImageWatcher 1.x (byc.imagewatcher.ImageWatcher): a full-screen picture viewer
 * (black overlay with a ViewPager of pictures) that ImageWatcherHelper adds to the activity's
 * content. Pictures come from the caller's Loader; the caller's IndexProvider and
 * LoadingUIProvider draw the page index and the loading state. A tap closes it.
 */
package byc.imagewatcher;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public class ImageWatcher extends FrameLayout {

    public static final int STATE_ENTER_DISPLAYING = 3;
    public static final int STATE_EXIT_HIDING = 4;

    public interface Loader {
        void load(Context context, Uri uri, LoadCallback lc);
    }

    public interface LoadCallback {
        void onResourceReady(Drawable resource);

        void onLoadStarted(Drawable placeholder);

        void onLoadFailed(Drawable errorDrawable);
    }

    public interface IndexProvider {
        View initialView(Context context);

        void onPageChanged(ImageWatcher imageWatcher, int position, List<Uri> dataList);
    }

    public interface LoadingUIProvider {
        View initialView(Context context);

        void start(View loadView);

        void stop(View loadView);
    }

    public interface OnPictureLongPressListener {
        void onPictureLongPress(ImageView v, Uri uri, int pos);
    }

    public interface OnPictureDeletePressListener {
        void onPictureDeletePress(ImageView v, Uri uri, int pos);
    }

    public interface OnStateChangedListener {
        void onStateChangeUpdate(ImageWatcher imageWatcher, ImageView clicked, int position, Uri uri, float animatedValue, int actionTag);

        void onStateChanged(ImageWatcher imageWatcher, int position, Uri uri, int actionTag);
    }

    Loader mLoader;
    int mErrorImageRes;
    IndexProvider mIndexProvider;
    LoadingUIProvider mLoadingUIProvider;
    OnPictureLongPressListener mLongPressListener;
    OnPictureDeletePressListener mDeletePressListener;
    OnStateChangedListener mStateChangedListener;

    private final ViewPager mPager;
    private final List<Uri> mUrls = new ArrayList<>();
    private View mIndexView;

    public ImageWatcher(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
        setClickable(true);
        mPager = new ViewPager(context);
        addView(mPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (mIndexProvider != null) {
                    mIndexProvider.onPageChanged(ImageWatcher.this, position, mUrls);
                }
            }
        });
    }

    public int getCurrentPosition() {
        return mPager.getCurrentItem();
    }

    void show(List<Uri> urlList, int initPos) {
        mUrls.clear();
        mUrls.addAll(urlList);
        if (mIndexView == null && mIndexProvider != null) {
            mIndexView = mIndexProvider.initialView(getContext());
            if (mIndexView != null) {
                addView(mIndexView);
            }
        }
        if (mDeletePressListener != null && findViewWithTag("iw_delete") == null) {
            TextView delete = new TextView(getContext());
            delete.setTag("iw_delete");
            delete.setText("删除");
            delete.setTextColor(Color.WHITE);
            delete.setPadding(40, 40, 40, 40);
            delete.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = mPager.getCurrentItem();
                    mDeletePressListener.onPictureDeletePress(currentImage(), mUrls.get(pos), pos);
                }
            });
            addView(delete, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        }
        mPager.setAdapter(new PicAdapter());
        int position = Math.max(0, Math.min(initPos, mUrls.size() - 1));
        mPager.setCurrentItem(position, false);
        setVisibility(VISIBLE);
        if (mIndexProvider != null) {
            mIndexProvider.onPageChanged(this, position, mUrls);
        }
        notifyState(STATE_ENTER_DISPLAYING);
    }

    /** Closes the viewer if it shows; true when it did. */
    public boolean handleBackPressed() {
        if (getVisibility() != VISIBLE || getParent() == null) {
            return false;
        }
        // The viewer hides at once and reports only STATE_EXIT_HIDING, unlike the library, which
        // first plays an exit animation before the viewer goes away.
        notifyState(STATE_EXIT_HIDING);
        setVisibility(GONE);
        return true;
    }

    private ImageView currentImage() {
        View page = mPager.findViewWithTag(mPager.getCurrentItem());
        return page == null ? null : (ImageView) ((ViewGroup) page).getChildAt(0);
    }

    private void notifyState(int state) {
        if (mStateChangedListener == null || mUrls.isEmpty()) {
            return;
        }
        int pos = mPager.getCurrentItem();
        // This stub calls onStateChangeUpdate once per state with animatedValue fixed at 1f, since
        // nothing animates; the library calls it repeatedly with the running progress of its enter
        // and exit animations.
        mStateChangedListener.onStateChangeUpdate(this, currentImage(), pos, mUrls.get(pos), 1f, state);
        mStateChangedListener.onStateChanged(this, pos, mUrls.get(pos), state);
    }

    private class PicAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            FrameLayout page = new FrameLayout(container.getContext());
            page.setTag(position);
            final ImageView image = new ImageView(container.getContext());
            // Each page is a plain FIT_CENTER ImageView with no pinch zoom or drag to close,
            // unlike the library's viewer, which supports both gestures.
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            page.addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            final View loadingView = mLoadingUIProvider == null ? null : mLoadingUIProvider.initialView(container.getContext());
            if (loadingView != null) {
                page.addView(loadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            }
            image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleBackPressed();
                }
            });
            image.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (mLongPressListener != null) {
                        mLongPressListener.onPictureLongPress(image, mUrls.get(position), position);
                    }
                    return true;
                }
            });
            container.addView(page);
            if (mLoader != null) {
                mLoader.load(container.getContext(), mUrls.get(position), new LoadCallback() {
                    @Override
                    public void onResourceReady(Drawable resource) {
                        stopLoading(loadingView);
                        image.setImageDrawable(resource);
                    }

                    @Override
                    public void onLoadStarted(Drawable placeholder) {
                        if (loadingView != null) {
                            mLoadingUIProvider.start(loadingView);
                        }
                        image.setImageDrawable(placeholder);
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        stopLoading(loadingView);
                        if (errorDrawable != null) {
                            image.setImageDrawable(errorDrawable);
                        } else if (mErrorImageRes != 0) {
                            image.setImageResource(mErrorImageRes);
                        }
                    }
                });
            }
            return page;
        }

        private void stopLoading(View loadingView) {
            if (loadingView != null) {
                mLoadingUIProvider.stop(loadingView);
            }
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
