/*
 * Stand-in for the IM kit's PictureMimeType: the image type code PictureSelector v3 expects.
 */
package io.rong.imkit.picture.config;

import com.luck.picture.lib.config.SelectMimeType;

public class PictureMimeType {

    public static int ofImage() {
        return SelectMimeType.ofImage();
    }
}
