/*
 * Process-wide static settings for the download manager. A subclass fills them from its static
 * initializer through the protected setters, and the public getters throw IllegalArgumentException
 * when a required value was never set. Setting the provider authority also derives the content
 * URI, and the directory name if none was set, so the order of setter calls matters.
 */
package com.miui.home.downloadmanager2.base;

import android.net.Uri;
import android.text.TextUtils;

public class BaseAppSettings {
    /**
     * These start null; each getter below rejects null, and the string getters also reject empty
     * values.
     */
    private static String packageName;
    private static String downloadReceiverClassName;
    private static String dirName;
    private static String downloadProviderAuthorities;
    private static String downloadServiceClassName;
    private static Uri downloadProviderContentUri;
    /**
     * The two limits default to Integer.MAX_VALUE until a subclass overrides them.
     */
    private static int maxConcurrentDownloads = Integer.MAX_VALUE;
    private static int maxRetryCount = Integer.MAX_VALUE;
    private static boolean defaultEnabled = true;

    public BaseAppSettings() {
    }

    protected static final void setPackageName(String packageName) {
        BaseAppSettings.packageName = packageName;
    }

    public static final String getDownloadReceiverClassName() {
        if (downloadReceiverClassName == null || downloadReceiverClassName.length() == 0) {
            throw new IllegalArgumentException("Empty app setting: downloadReceiverClassName");
        }
        return downloadReceiverClassName;
    }

    protected static final void setDownloadReceiverClassName(String downloadReceiverClassName) {
        BaseAppSettings.downloadReceiverClassName = downloadReceiverClassName;
    }

    /**
     * Unlike the protected setters, this one is public and validates its input. A leading slash is
     * added when missing, so "abc" is stored as "/abc".
     */
    public static final void setDirName(String dirName) {
        if (dirName == null || dirName.length() == 0) {
            throw new IllegalArgumentException("Empty app setting: dirName");
        }
        if (!dirName.startsWith("/")) {
            BaseAppSettings.dirName = "/" + dirName;
        } else {
            BaseAppSettings.dirName = dirName;
        }
    }

    public static final String getDownloadProviderAuthorities() {
        if (downloadProviderAuthorities == null || downloadProviderAuthorities.length() == 0) {
            throw new IllegalArgumentException("Empty app setting: downloadProviderAuthorities");
        }
        return downloadProviderAuthorities;
    }

    /**
     * Also derives the content URI, and the directory name if none was set.
     */
    protected static final void setDownloadProviderAuthorities(String downloadProviderAuthorities) {
        BaseAppSettings.downloadProviderAuthorities = downloadProviderAuthorities;
        if (TextUtils.isEmpty(dirName)) {
            dirName = "/" + downloadProviderAuthorities;
        }
        BaseAppSettings.downloadProviderContentUri = Uri.parse("content://" + downloadProviderAuthorities + "/download");
    }

    public static final Uri getDownloadProviderContentUri() {
        // Only a null check is needed, because the setter always builds this URI from the
        // authority.
        if (downloadProviderContentUri == null) {
            throw new IllegalArgumentException("Empty app setting: downloadProviderContentUri");
        }
        return downloadProviderContentUri;
    }

    protected static final void setDownloadServiceClassName(String downloadServiceClassName) {
        BaseAppSettings.downloadServiceClassName = downloadServiceClassName;
    }

    protected static final void setMaxConcurrentDownloads(int maxConcurrentDownloads) {
        BaseAppSettings.maxConcurrentDownloads = maxConcurrentDownloads;
    }

    protected static final void setMaxRetryCount(int maxRetryCount) {
        BaseAppSettings.maxRetryCount = maxRetryCount;
    }
}
