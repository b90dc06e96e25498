/*
 * Process-wide values that hold these defaults until LibraryInitializer.init overwrites them.
 */
package com.xiaomi.common.library;

public class LibraryGlobals {
    public static boolean loggingEnabled = true;
    public static int cpuCount = 1;
    public static String processName = "(unknown)";
}
