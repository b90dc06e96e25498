/*
 * Treats status codes 400 through 599 as errors; 404 counts, 200 does not.
 */
package com.miui.home.downloadmanager2.base;

import android.provider.BaseColumns;

public final class DownloadStatus implements BaseColumns {
    private DownloadStatus() {
    }

    public static boolean isStatusError(int status) {
        return (status >= 400 && status < 600);
    }
}
