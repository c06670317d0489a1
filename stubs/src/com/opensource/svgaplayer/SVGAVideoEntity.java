/* Stand-in for SVGAPlayer (com.opensource.svgaplayer.SVGAVideoEntity): the downloaded animation file. */
package com.opensource.svgaplayer;

public class SVGAVideoEntity {

    private final byte[] mData;

    public SVGAVideoEntity(byte[] data) {
        mData = data;
    }

    /** The raw .svga bytes. */
    public byte[] getData() {
        return mData;
    }
}
