package com.android.launcher2;

import com.android.thememanager.util.ThemeUtils;

import java.io.File;

public class ThemeFiles {
    public static String getApkPath(String packageName) {
        // Example: packageName "foo" gives APP_DIR, the platform separator, then "foo.apk".
        return ThemeUtils.APP_DIR + File.separator + packageName + ".apk";
    }
}
