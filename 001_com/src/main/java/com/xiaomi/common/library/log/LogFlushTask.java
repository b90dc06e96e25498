/*
 * Repeating flush step: while a writer is open, it moves every queued line into the file, flushes,
 * and schedules itself again after 15000 ms.
 */
package com.xiaomi.common.library.log;

import android.util.Log;

import com.xiaomi.common.library.thread.TaskExecutor;

import java.io.PrintWriter;
import java.util.LinkedList;

final class LogFlushTask implements Runnable {
    LogFlushTask() {
    }

    @Override
    public void run() {
        boolean success = false;
        PrintWriter w = FileLogger.writer;
        // With no writer, the task returns without rescheduling; this is how the loop ends after a
        // close.
        if (w != null) {
            try {
                LinkedList<String> logs = FileLogger.pendingLines;
                if (logs != null) {
                    // Locks the same list that logInternal appends to, so no line is added while
                    // the queue is being drained.
                    synchronized (logs) {
                        while (!logs.isEmpty()) {
                            String line = logs.getFirst();
                            logs.removeFirst();
                            w.println(line);
                        }
                    }
                }
                w.flush();
                success = true;
            } catch (Exception e) {
            }
            if (success) {
                TaskExecutor.postDelayed(FileLogger.flushTask, 15000);
                return;
            }
            Log.e("LOG", "Unable to flush file log to disk, now disable it");
            // A failed write or flush turns file logging off through the close path.
            FileLogger.enableFileLog(false, false);
        }
    }
}
