/*
 * Holds only a callback interface that returns a Bitmap for a given level object.
 */
package cn.ixladex.qixiyuan.ui.view;

import android.graphics.Bitmap;

/**
 * 点赞飘心。本应用没有放出飘心的地方，只用到它的图片提供接口（UserDetailActivity.Provider）。
 */
public class DivergeView {

    public interface DivergeViewProvider {
        Bitmap getBitmap(Object level);
    }
}
