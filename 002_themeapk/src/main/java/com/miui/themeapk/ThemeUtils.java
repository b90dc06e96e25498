/*
 * True only for a writable mount; a read-only or absent card gives false.
 */
package com.miui.themeapk;

import android.os.Environment;

public class ThemeUtils {

    public static boolean isSDcardExist() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
