package com.android.providers.downloads.util;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * What the system says about the connected network beyond its being connected.
 */
public class NetworkUtils {

    /** The active network is connected but blocked for this app. */
    public static boolean isNetworkBlocked(ConnectivityManager cm) {
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.getDetailedState() == NetworkInfo.DetailedState.BLOCKED;
    }

    /** The user restricts this app's data in the background. */
    public static boolean isRestricted(ConnectivityManager cm) {
        return cm.getRestrictBackgroundStatus() == ConnectivityManager.RESTRICT_BACKGROUND_STATUS_ENABLED;
    }
}
