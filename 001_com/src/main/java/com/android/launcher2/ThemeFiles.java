package com.android.launcher2;

import com.android.thememanager.util.ThemeUtils;

import java.io.File;

public class ThemeFiles {
    public static String getApkPath(String packageName) {
        // Example: packageName "foo" gives appDir, the platform separator, then "foo.apk".
        return ThemeUtils.appDir + File.separator + packageName + ".apk";
    }
}
