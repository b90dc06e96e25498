package com.android.thememanager.util;

/**
 * Whether the user has asked for a theme to be applied in this process (the detail screen's apply
 * button sets it).
 */
class ApplyState {
    private static boolean requested;

    static void setRequested(boolean value) {
        requested = value;
    }
}
