/*
 * Reads facts about this app's package through the application context held by AppHolder.
 * getBuildVersion formats the time from getDexTimestamp once and caches the string.
 * getDexTimestamp opens the installed APK as a zip through a PackageManager that
 * initPackageManager fetches and caches.
 */
package com.xiaomi.common.library.util;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class PackageUtils {
    static int cachedIndex = -1;
    static String cachedName = null;
    static PackageManager cachedPackageManager = null;
    static String cachedBuildVersion = null;

    private static void initPackageManager() {
        if (cachedPackageManager == null) {
            cachedPackageManager = AppHolder.getApplicationContext().getPackageManager();
        }
    }

    public static String getPackageName() {
        return AppHolder.getApplicationContext().getPackageName();
    }

    public static String getBuildVersion() {
        if (cachedBuildVersion == null) {
            // A failed read gives -1, which is still passed to TimeFormatter and cached, so the
            // read is not retried.
            cachedBuildVersion = TimeFormatter.format(getDexTimestamp(getPackageName()));
        }
        return cachedBuildVersion;
    }

    // Modification time of the package's classes.dex, or -1 if it cannot be read.
    public static long getDexTimestamp(String pkgName) {
        initPackageManager();
        long time = -1;
        ZipFile zipfileDex = null;
        try {
            // An unknown package or an unreadable APK is swallowed and leaves -1. The finally
            // block closes the zip whenever it was opened.
            ApplicationInfo appInfo = cachedPackageManager.getApplicationInfo(pkgName, 0);
            zipfileDex = new ZipFile(appInfo.sourceDir);
            ZipEntry zipEntry = zipfileDex.getEntry("classes.dex");
            if (zipEntry != null) {
                time = zipEntry.getTime();
            }
        } catch (Exception e) {
        } finally {
            if (zipfileDex != null) {
                try {
                    zipfileDex.close();
                } catch (Exception e) {
                }
            }
        }
        return time;
    }
}
