/*
 * Sends messages to the Android log under one fixed tag at three levels.
 */
package com.miui.mihome;

import android.util.Log;

public class MiHomeLog {
    private static final String LOG_LABEL = "MiHomeCommon";

    public static void logVerbose(String msg) {
        Log.v(LOG_LABEL, msg);
    }

    public static void d(String key, String value) {
        // Formats as key: [value], e.g. d("id", "7") logs id: [7].
        Log.d(LOG_LABEL, key + ": [" + value + "]");
    }

    public static void logWarning(String msg) {
        Log.w(LOG_LABEL, msg);
    }
}
