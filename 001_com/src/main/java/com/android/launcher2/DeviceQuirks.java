/*
 * Static checks that match the running device against android.os.Build fields. Each check compares
 * the model, the release string, the SDK level or the build ID, exactly, by prefix, by substring
 * or ignoring case.
 */
package com.android.launcher2;

import android.os.Build;

public class DeviceQuirks {
    public static boolean isMeizuM9() {
        return "M9".equalsIgnoreCase(Build.MODEL);
    }

    public static boolean isGalaxyNote() {
        // Model and release must both match exactly, so the same model on any other release
        // returns false.
        return Build.MODEL.equals("GT-N7000") && Build.VERSION.RELEASE.equals("2.3.5");
    }

    public static boolean isGalaxyS3() {
        return Build.MODEL.equals("GT-I9300") && Build.VERSION.RELEASE.equals("4.0.4");
    }

    public static boolean isMotorolaMb525() {
        return "MB525".equalsIgnoreCase(Build.MODEL);
    }

    public static boolean isSamsungGtLegacy() {
        // Matches any model with this prefix, but only on SDK level 10 or lower.
        return Build.MODEL.startsWith("GT-") && Build.VERSION.SDK_INT <= 10;
    }

    public static boolean isGalaxyS() {
        return Build.MODEL.equals("GT-I9000") && Build.VERSION.RELEASE.equals("2.3.5");
    }

    public static boolean isHtcSensationZ710e() {
        return Build.MODEL.equals("HTC Sensation Z710e") && Build.VERSION.RELEASE.equals("2.3.4");
    }

    public static boolean isMiuiBuild() {
        // Tests the build ID rather than the model, and either of two exact values counts.
        return Build.ID.equals("MIUI") || Build.ID.equals("GINGERBREAD");
    }

    public static boolean isHuawei() {
        // Substring match, so the marker may appear anywhere in the model name.
        return Build.MODEL.contains("HUAWEI") || Build.MODEL.contains("U8818");
    }

    public static boolean isMeizuMx() {
        return "MEIZU MX".equalsIgnoreCase(Build.MODEL);
    }
}
