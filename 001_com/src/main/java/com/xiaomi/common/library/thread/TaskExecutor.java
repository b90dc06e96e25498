package com.xiaomi.common.library.thread;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * The library's shared threads: a pool for background work, a scheduler for periodic work, and
 * the UI thread's handler, which also runs in order the work that must run so.
 */
public class TaskExecutor {
    private static final ExecutorService sPool = Executors.newCachedThreadPool();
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

    /** Runs the task on the UI thread after those queued before it (its callers, the launcher's
     * wallpaper checks, change the window's flags and the weather background's views). */
    public static void executeSerially(Runnable task) {
        post(task);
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
