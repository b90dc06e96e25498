/*
 * Static lookup tables keyed by single-bit resource flags, plus -1 for the compound case. One maps
 * each flag to a display name, the other to an integer type code of 0, 1 or 2. Both are filled
 * once in the static initializer with the same set of keys, so a flag found in one is found in the
 * other.
 */
package com.android.thememanager;

import android.util.LongSparseArray;

public class ResourceTypeRegistry {
    /**
     * Codes in typeMap use these values: 2 for Mms, Contact and StatusBar, 1 for Launcher, and 0
     * for every other key.
     */
    public static int TYPE_PRIMARY;
    public static int TYPE_SECONDARY;
    private static LongSparseArray nameMap;
    private static LongSparseArray typeMap;

    static {
        nameMap = new LongSparseArray();
        typeMap = new LongSparseArray();
        TYPE_PRIMARY = 2;
        TYPE_SECONDARY = 1;
        nameMap.put(-1L, "Compound");
        nameMap.put(1L, "FrameWork");
        nameMap.put(128L, "Mms");
        nameMap.put(2L, "DeskWallpaper");
        nameMap.put(4L, "LockScreenWallpaper");
        nameMap.put(8L, "Icon");
        nameMap.put(32L, "BootAnimation");
        nameMap.put(64L, "BootAudio");
        nameMap.put(256L, "RingtoneAudio");
        nameMap.put(512L, "NotificationAudio");
        nameMap.put(1024L, "AlarmAudio");
        nameMap.put(16L, "Font");
        nameMap.put(2048L, "Contact");
        nameMap.put(4096L, "LockStyle");
        nameMap.put(8192L, "StatusBar");
        nameMap.put(16384L, "Launcher");
        nameMap.put(32768L, "AudioEffect");
        nameMap.put(65536L, "Clock");
        nameMap.put(131072L, "PhotoFrame");
        typeMap.put(-1L, Integer.valueOf(0));
        typeMap.put(1L, Integer.valueOf(0));
        typeMap.put(128L, Integer.valueOf(2));
        typeMap.put(2L, Integer.valueOf(0));
        typeMap.put(4L, Integer.valueOf(0));
        typeMap.put(8L, Integer.valueOf(0));
        typeMap.put(32L, Integer.valueOf(0));
        typeMap.put(64L, Integer.valueOf(0));
        typeMap.put(256L, Integer.valueOf(0));
        typeMap.put(512L, Integer.valueOf(0));
        typeMap.put(1024L, Integer.valueOf(0));
        typeMap.put(16L, Integer.valueOf(0));
        typeMap.put(2048L, Integer.valueOf(2));
        typeMap.put(4096L, Integer.valueOf(0));
        typeMap.put(8192L, Integer.valueOf(2));
        typeMap.put(16384L, Integer.valueOf(1));
        typeMap.put(32768L, Integer.valueOf(0));
        typeMap.put(65536L, Integer.valueOf(0));
        typeMap.put(131072L, Integer.valueOf(0));
    }

    private ResourceTypeRegistry() {
    }

    public static String getResourceName(long flag) {
        // Returns null for a flag that is not in the table.
        return (String) nameMap.get(flag);
    }

    public static int getResourceType(long flag) {
        // For an unknown flag get returns null, so the unboxing throws NullPointerException
        // instead of returning a value.
        return ((Integer) typeMap.get(flag)).intValue();
    }
}
