/*
 * Ends file logging: drains the queue into the file, writes a stop footer with package, process,
 * pid and uid, closes the writer, and leaves writer and pendingLines null on every path.
 */
package com.xiaomi.common.library.log;

import android.os.Process;

import com.xiaomi.common.library.util.PackageUtils;
import com.xiaomi.common.library.util.ProcessUtils;
import com.xiaomi.common.library.util.TimeFormatter;

import java.io.PrintWriter;

final class LogCloseTask implements Runnable {
    LogCloseTask() {
    }

    @Override
    public void run() {
        try {
            // One last flush so queued lines reach the file; any failure is ignored so that
            // closing still goes ahead.
            FileLogger.flushTask.run();
        } catch (Exception e) {
        }
        // Nulling the queue first stops logInternal from adding lines that would never be written.
        FileLogger.pendingLines = null;
        try {
            PrintWriter writer = FileLogger.writer;
            // The field is cleared before the footer is written, so a flush task that runs later
            // finds no writer and stops rescheduling.
            FileLogger.writer = null;
            if (writer != null) {
                String pn = PackageUtils.getPackageName();
                String pcn = ProcessUtils.getProcessName();
                int pid = Process.myPid();
                int uid = Process.myUid();
                writer.println("--- LOG stop @ " + TimeFormatter.getTimestamp());
                writer.println("--- packageName: " + pn);
                writer.println("--- processName: " + pcn);
                writer.println("--- processID: " + pid);
                writer.println("--- userID: " + uid);
                writer.println();
                writer.flush();
                writer.close();
            }
            FileLogger.writer = null;
            FileLogger.pendingLines = null;
        } catch (Exception e) {
            FileLogger.writer = null;
            FileLogger.pendingLines = null;
        } catch (Throwable th) {
            FileLogger.writer = null;
            FileLogger.pendingLines = null;
            throw th;
        }
    }
}
