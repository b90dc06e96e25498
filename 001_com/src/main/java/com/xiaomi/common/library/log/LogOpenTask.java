/*
 * Opens a new file in the log directory and installs it as FileLogger's writer, together with an
 * empty queue. It writes a header with process details and a device summary, then starts the
 * 15-second flush loop.
 */
package com.xiaomi.common.library.log;

import android.os.Process;
import android.util.Log;

import com.xiaomi.common.library.storage.StorageDirs;
import com.xiaomi.common.library.thread.TaskExecutor;
import com.xiaomi.common.library.util.DeviceInfo;
import com.xiaomi.common.library.util.PackageUtils;
import com.xiaomi.common.library.util.ProcessUtils;
import com.xiaomi.common.library.util.TimeFormatter;

import java.io.File;
import java.io.PrintWriter;
import java.util.LinkedList;

final class LogOpenTask implements Runnable {
    LogOpenTask() {
    }

    @Override
    public void run() {
        String pn = PackageUtils.getPackageName();
        String pln = ProcessUtils.getFileSafeProcessName();
        String pcn = ProcessUtils.getProcessName();
        int pid = Process.myPid();
        int uid = Process.myUid();
        String ns = TimeFormatter.getTimestamp();
        String ver = PackageUtils.getBuildVersion();
        // The name is made of the timestamp, uid, pid and file-safe process name, e.g.
        // T_u-10123_p-4567_main.log, so separate processes write separate files.
        String logName = ns + "_u-" + uid + "_p-" + pid + "_" + pln + FileLogger.LOG_FILE_EXT;
        File f = new File(StorageDirs.getLogDir(), logName);
        try {
            FileLogger.writer = new PrintWriter(f);
            // The queue is created only after the writer opens, so logInternal never queues lines
            // while there is no file.
            FileLogger.pendingLines = new LinkedList<>();
            FileLogger.writer.println("+++ LOG start @ " + ns);
            FileLogger.writer.println("+++ packageName: " + pn);
            FileLogger.writer.println("+++ processName: " + pcn);
            FileLogger.writer.println("+++ processID: " + pid);
            FileLogger.writer.println("+++ userID: " + uid);
            FileLogger.writer.println("+++ logFileName: " + f.getPath());
            FileLogger.writer.println("+++ compile at: " + ver);
            FileLogger.writer.println();
            FileLogger.writer.println(DeviceInfo.getSummary());
            FileLogger.writer.println();
            // Starts the flush loop; each run posts itself again for as long as writing succeeds.
            TaskExecutor.postDelayed(FileLogger.flushTask, 15000);
            Log.e("LOG", "enable file log success @ " + f.getCanonicalPath());
            Log.e("LOG", " ");
        } catch (Exception e) {
            // On failure both fields are reset, and setEnabled(false) queues a close, which finds
            // no writer and only clears state.
            FileLogger.writer = null;
            FileLogger.pendingLines = null;
            FileLogger.setEnabled(false);
            Log.e("LOG", "Unable to create file log @ " + logName, e);
        }
    }
}
