package com.xiaomi.common.library.thread;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * The library's shared threads: a pool for background work, one thread for work that must run in
 * order, a scheduler for periodic work, and the UI thread's handler.
 */
public class TaskExecutor {
    private static final ExecutorService sPool = Executors.newCachedThreadPool();
    private static final ExecutorService sSerial = Executors.newSingleThreadExecutor();
    private static final ScheduledExecutorService sScheduler = Executors.newSingleThreadScheduledExecutor();
    private static Handler sUiHandler;

    private static synchronized Handler uiHandler() {
        if (sUiHandler == null) {
            sUiHandler = new Handler(Looper.getMainLooper());
        }
        return sUiHandler;
    }

    /** Makes the UI thread's handler; LibraryInitializer calls it on the UI thread. */
    public static void startup() {
        uiHandler();
    }

    public static void execute(Runnable task) {
        sPool.execute(task);
    }

    public static void executeSerially(Runnable task) {
        sSerial.execute(task);
    }

    public static void runInBackground(Runnable task) {
        execute(task);
    }

    /** Runs the task on the UI thread, at once if the caller is already on it. */
    public static void runOnUiThread(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            post(task);
        }
    }

    public static void post(Runnable task) {
        uiHandler().post(task);
    }

    public static void postDelayed(Runnable task, long delayMillis) {
        uiHandler().postDelayed(task, delayMillis);
    }

    public static ScheduledFuture<?> scheduleAtFixedRate(Runnable task, long initialDelay, long period, TimeUnit unit) {
        return sScheduler.scheduleAtFixedRate(task, initialDelay, period, unit);
    }
}
