package com.xiaomi.common.library.util;

import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;

public class DeviceInfo {
    /**
     * The device, its Android version and its display, one item a line, for the head of a log.
     */
    public static String getSummary() {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        return "model: " + Build.MANUFACTURER + " " + Build.MODEL + " (" + Build.DEVICE + ")\n"
                + "android: " + Build.VERSION.RELEASE + " sdk " + Build.VERSION.SDK_INT + " build " + Build.VERSION.INCREMENTAL + "\n"
                + "display: " + metrics.widthPixels + "x" + metrics.heightPixels + " " + metrics.densityDpi + "dpi";
    }
}
