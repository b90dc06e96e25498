/*
 * Checks whether the caller runs on the main thread by comparing its Looper with the main Looper.
 * A thread without a Looper counts as not the UI thread.
 */
package com.xiaomi.common.library.util;

import android.os.Looper;

public class ThreadUtils {
    public static void ensureUiThread() {
        if (!isUiThread()) {
            throw new IllegalStateException("ensureUiThread: thread check failed");
        }
    }

    public static boolean isUiThread() {
        return Looper.getMainLooper().equals(Looper.myLooper());
    }
}
