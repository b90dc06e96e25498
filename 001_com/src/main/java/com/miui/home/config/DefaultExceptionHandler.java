/*
 * Reports an uncaught exception through CrashReporter, then passes it to the wrapped handler if
 * there is one. After a three-second pause it kills its own process and exits with status 1, so
 * control never returns to the failing thread.
 */
package com.miui.home.config;

import android.os.Process;
import android.util.Log;

import com.miui.home.util.CrashReporter;

/**
 * UncaughtExceptionHandler 配置
 * <p>
 * 在UncaughtExceptionHandler默认的基础上功能增强
 *
 */
public class DefaultExceptionHandler implements Thread.UncaughtExceptionHandler {
    private final Thread.UncaughtExceptionHandler defaultHandler;

    public DefaultExceptionHandler() {
        defaultHandler = null;
    }

    public DefaultExceptionHandler(Thread.UncaughtExceptionHandler defaultHandler) {
        this.defaultHandler = defaultHandler;
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        CrashReporter.handleException(t, e);

        if (defaultHandler != null) {
            defaultHandler.uncaughtException(t, e);
        }

        try {
            // An interrupt only cuts the pause short and is logged; the kill and exit below still
            // run.
            Thread.sleep(3000);
        } catch (InterruptedException ie) {

            Log.e("MiHomeLog-DefaultExceptionHandler", "error : ", ie);
        }

        Process.killProcess(Process.myPid());
        System.exit(1);
    }
}
