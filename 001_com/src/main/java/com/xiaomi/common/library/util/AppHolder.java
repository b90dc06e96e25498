package com.xiaomi.common.library.util;

import android.app.Application;
import android.content.Context;

import java.io.Closeable;
import java.io.File;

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

    /**
     * Makes the directory and its parents when missing; false when it is not a directory after.
     */
    public static boolean ensureDirExists(String path) {
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }

    /**
     * A null argument is ignored, and what close() throws is swallowed.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
            }
        }
    }
}
