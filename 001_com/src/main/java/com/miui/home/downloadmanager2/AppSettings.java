/*
 * Fixes the download settings for this app by filling the static fields of BaseAppSettings in a
 * static initializer when the class is first loaded.
 */
package com.miui.home.downloadmanager2;

import android.util.Log;

import com.miui.home.downloadmanager2.base.BaseAppSettings;

public final class AppSettings extends BaseAppSettings {
    /**
     * Only logs. Calling it makes the JVM initialize this class, which runs the static block below
     * before any setting is read.
     */
    public static void checkInitialized() {
        Log.d("MiHomeLog-jsmith1", "AppSettings should has been Initialized");
    }

    static {
    	Log.d("MiHomeLog-jsmith1", "Initializing AppSettings");
        // The directory name must be set before the provider authority, or that setter would
        // derive the directory name from the authority.
        setDirName("MIUI");
        setPackageName("com.miui.home");
        setDownloadReceiverClassName("com.miui.home.downloadmanager2.DownloadReceiver");
        setDownloadServiceClassName("com.miui.home.downloadmanager2.DownloadService");
        setDownloadProviderAuthorities("com.miui.home.downloads");
        setMaxConcurrentDownloads(1);
        setMaxRetryCount(1);
    }
}
