package com.xiaomi.common.library.util;

import android.app.Application;
import android.content.Context;

/**
 * Holds the application that LibraryInitializer hands over, for the library's utilities; the
 * app tag is not kept.
 */
public class AppHolder {
    private static Application sApp;

    public static void init(Application app, String appTag) {
        sApp = app;
    }

    /**
     * Null until LibraryInitializer.init has run.
     */
    public static Context getApplicationContext() {
        return sApp;
    }
}
