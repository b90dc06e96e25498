package com.android.providers.downloads.ui;

import android.app.DownloadManager;
import android.content.Context;

import com.xiaomi.common.library.util.NetworkUtils;

/**
 * What the downloads list asks of the network before it resumes a download.
 */
class HotCityContract {
    static boolean isNetworkAvailable(Context context) {
        return NetworkUtils.isNetworkConnected(context);
    }

    static boolean isWifiActive(Context context) {
        return NetworkUtils.isWifiConnected(context);
    }

    /**
     * The size above which a download should wait for Wi-Fi; no limit when the system sets none.
     */
    static long getRecommendedMaxBytesOverMobile(Context context) {
        Long maxBytes = DownloadManager.getRecommendedMaxBytesOverMobile(context);
        return maxBytes == null ? Long.MAX_VALUE : maxBytes.longValue();
    }
}
