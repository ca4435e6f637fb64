/*
 * Loads the native ImageBlur library once, when the class is first used, and exposes its two
 * static blur entry points.
 */
package teltano.newstand.com.chromplexnewstand.manipulation.blurbehind.jni;

import android.graphics.Bitmap;

/**
 * Wrapper class for the native code
 *
 */
public class ImageBlur {

    static {
        System.loadLibrary("ImageBlur");
    }

    public static native void blurIntArray(int[] data, int w, int h, int r);

    public static native void blurBitMap(Bitmap bm, int r);

}
