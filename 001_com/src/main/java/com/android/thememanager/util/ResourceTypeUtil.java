package com.android.thememanager.util;

import android.content.Context;

/**
 * The theme paths under the name that the application's start and the launcher's sharing call;
 * the work itself is ThemePaths' and ThemeUtils'.
 */
public class ResourceTypeUtil extends ThemePaths {
    /** Opens the records of the applied theme components for the whole application. */
    public static void initialize(Context context) {
        initPreferences(context);
    }
}
