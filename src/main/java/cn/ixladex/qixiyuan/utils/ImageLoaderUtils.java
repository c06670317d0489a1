/*
 * Loads a user avatar URL into an ImageView through Glide, cropped to a circle. It does nothing
 * when the view is null.
 */
package cn.ixladex.qixiyuan.utils;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class ImageLoaderUtils {

    public static void displayUserPortraitImage(String url, ImageView imageView) {
        if (imageView == null) {
            return;
        }
        Glide.with(imageView.getContext()).load(url).circleCrop().into(imageView);
    }
}
