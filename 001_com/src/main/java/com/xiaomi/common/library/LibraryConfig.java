/*
 * Settings that the caller fills in and passes to LibraryInitializer.init, which copies them into
 * library-wide state.
 */
package com.xiaomi.common.library;

import android.app.Application;

public class LibraryConfig {
    /**
     * Passed with appTag to AppHolder.init.
     */
    public Application app;
    public String appTag;
    public boolean loggingEnabled = false;
    public boolean debugEnabled = false;
    public boolean crashReportEnabled = false;
}
