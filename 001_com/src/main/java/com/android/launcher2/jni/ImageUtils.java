/*
 * Wraps a native blur library. The static block loads it only on Honeycomb or later and records
 * success in sNativeLoaded. Both fastBlur overloads call the native code only when that flag is
 * set.
 */
package com.android.launcher2.jni;

import android.graphics.Bitmap;
import android.util.Log;

import com.miui.home.config.SdkUtils;
import com.miui.home.config.StorageUtils;

import java.io.File;

public final class ImageUtils {
    static boolean sNativeLoaded;

    static {
        sNativeLoaded = SdkUtils.isHoneycombOrLaterCompat();
        if (SdkUtils.isHoneycombOrLaterCompat()) {
            try {
                // Any Throwable, such as a missing file or a link error, is logged and clears the
                // flag, so class loading still succeeds.
                System.load(StorageUtils.getLibDir() + File.separator + "libimageutils_jni.so");
            } catch (Throwable e) {
                Log.e("MiHomeLog-ImageUtils", "load libimageutils_jni.so failed", e);
                sNativeLoaded = false;
            }
        }
    }

    private static native void native_fastBlur(Bitmap input, Bitmap output, int radius);

    private static native void native_fastBlur(int[] inputResult, int width, int height, int[] outputResult, int radius);

    public static void fastBlur(int[] inputResult, int width, int height, int[] outputResult, int radius) {
        // Without the library the call returns at once and leaves the output untouched.
        if (sNativeLoaded) {
            native_fastBlur(inputResult, width, height, outputResult, radius);
        }
    }

    public static void fastBlur(Bitmap inputPixel, Bitmap outputPixel, int radius) {
        if (sNativeLoaded) {
            native_fastBlur(inputPixel, outputPixel, radius);
        }
    }
}
