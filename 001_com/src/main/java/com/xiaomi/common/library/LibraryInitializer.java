/*
 * Sets up the library once from a LibraryConfig, on the UI thread. It copies the logging flag,
 * registers the application, records the CPU count and process name, then starts TaskExecutor.
 */
package com.xiaomi.common.library;

import com.xiaomi.common.library.util.AppHolder;
import com.xiaomi.common.library.util.ProcessUtils;
import com.xiaomi.common.library.util.ThreadUtils;
import com.xiaomi.common.library.thread.TaskExecutor;

public class LibraryInitializer {
    public static void init(LibraryConfig libraryConfig) {
        // Throws IllegalStateException when called from any other thread.
        ThreadUtils.ensureUiThread();
        LibraryGlobals.loggingEnabled = libraryConfig.loggingEnabled;
        AppHolder.init(libraryConfig.app, libraryConfig.appTag);
        LibraryGlobals.cpuCount = Runtime.getRuntime().availableProcessors();
        // Runs after AppHolder.init because getProcessName reads AppHolder.getApplicationContext
        // and returns "unknown" while that is null.
        LibraryGlobals.processName = ProcessUtils.getProcessName();
        TaskExecutor.startup();
    }
}
