package com.xiaomi.common.library.thread;

import android.os.Process;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * The library's shared threads (TaskExecutor) under the name the launcher calls them by, with the
 * forms it adds: a thread of foreground priority for work the user waits on.
 */
public class ThreadUtils extends TaskExecutor {
    private static final ExecutorService sForeground = Executors.newSingleThreadExecutor(new ThreadFactory() {
        public Thread newThread(final Runnable task) {
            return new Thread(new Runnable() {
                public void run() {
                    Process.setThreadPriority(Process.THREAD_PRIORITY_FOREGROUND);
                    task.run();
                }
            }, "foreground");
        }
    });

    public static void executeForeground(Runnable task) {
        sForeground.execute(task);
    }

    public static void runOnMainThread(Runnable task) {
        runOnUiThread(task);
    }

    public static void runOnBackground(Runnable task) {
        runInBackground(task);
    }
}
