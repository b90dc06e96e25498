/*
 * Static logging front end: error, errorThrowable and warn write to Android's log under the tag
 * "MiHomeLog-", while info and debug discard their input.
 */
package com.miui.mihome;

import android.util.Log;

public class MiHomeLogger {
    public static void info(String log) {
    }

    public static void error(String log) {
        Log.e("MiHomeLog-", log);
    }

    public static void debug(String tag, String log) {
    }

    public static void errorThrowable(String info, Throwable e) {
        Log.e("MiHomeLog-", info, e);
    }

    public static void warn(String log) {
        Log.w("MiHomeLog-", log);
    }
}
