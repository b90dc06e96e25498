/*
 * Finds the current process's name by matching its pid among the running app processes, and caches
 * it in a static field. Two derived forms build on it: a short prefix taken from its MD5 digest,
 * and a version safe for file names.
 */
package com.xiaomi.common.library.util;

import android.app.ActivityManager;
import android.content.Context;

import com.xiaomi.common.library.digest.DigestUtils;

public class ProcessUtils {
    static String cachedProcessName = null;
    static String cachedProcessPrefix = null;

    public static String getProcessName() {
        if (cachedProcessName != null) {
            return cachedProcessName;
        }
        // The "unknown" answer is never cached, so a later call can still succeed once the
        // application context exists or the process appears in the list.
        String processName = "unknown";
        if (AppHolder.getApplicationContext() == null) {
            return processName;
        }
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : ((ActivityManager) AppHolder.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses()) {
            if (runningAppProcessInfo.pid == myPid) {
                cachedProcessName = runningAppProcessInfo.processName;
                return cachedProcessName;
            }
        }
        return processName;
    }

    public static String getProcessPrefix() {
        if (cachedProcessPrefix == null) {
            // The prefix is cached permanently. If the first call happens while the name is still
            // "unknown", the prefix stays derived from "unknown".
            cachedProcessPrefix = DigestUtils.md5(getProcessName()).substring(0, 4);
        }
        return cachedProcessPrefix;
    }

    public static String getFileSafeProcessName() {
        // For example, "com.app:remote" becomes "com.app-remote".
        return getProcessName().replace(':', '-');
    }
}
