/*
 * Writes log messages to logcat and, while file logging is on, queues them for a log file managed
 * by separate open, flush, close and cleanup tasks. logI and logE filter by logLevel and pass
 * messages to logInternal, which formats each one and adds a tagged line to pendingLines.
 * LogOpenTask creates writer and pendingLines, LogFlushTask drains the queue into the writer every
 * 15 seconds, and LogCloseTask writes a footer and clears both fields. enableFileLog picks the
 * open or close task and runs it at once or on TaskExecutor, and a repeating LogCleanTask removes
 * old log files.
 */
package com.xiaomi.common.library.log;

import android.os.Environment;
import android.util.Log;

import com.xiaomi.common.library.LibraryGlobals;
import com.xiaomi.common.library.storage.StorageDirs;
import com.xiaomi.common.library.thread.TaskExecutor;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.UnknownHostException;
import java.util.LinkedList;
import java.util.concurrent.TimeUnit;

public class FileLogger {
    /**
     * Shared counter put in front of every message; it is incremented under a lock on the calling
     * thread's own buffer.
     */
    private static int logCount = 0;
    /**
     * One reusable buffer per thread, so formatting does not allocate a new buffer for each
     * message.
     */
    static ThreadLocal<StringBuffer> threadBuffer = new ThreadLocal<>();
    /**
     * Set to false for good once a cleanup pass finds nothing to delete; after that, later
     * scheduled passes return at once.
     */
    static boolean cleanupEnabled = true;
    static Runnable flushTask = new LogFlushTask();
    static final String LOG_FILE_EXT = ".log";
    /**
     * Non-null only while a log file is open; logInternal queues lines here and LogFlushTask
     * drains them.
     */
    static LinkedList<String> pendingLines = null;
    static String processLabel = "unknown";
    static PrintWriter writer = null;
    private static boolean cleanScheduled = false;

    /**
     * Set to -1 when library logging is on, which lets logI through, and to 2 otherwise, which
     * keeps only logE; any value above 2 silences both.
     */
    public static int logLevel = LibraryGlobals.loggingEnabled ? -1 : 2;

    private static void logInternal(int level, String message) {
        // stack index 2 is the caller of the public log method
        Throwable t = LibraryGlobals.loggingEnabled ? new Throwable() : null;
        // Stack frames and the class and method names are gathered only when library logging is
        // on; otherwise the tag and method read N/A.
        StackTraceElement[] elems = t != null ? t.getStackTrace() : null;
        String name = t != null ? elems[2].getClassName() : "N/A";
        String method = t != null ? elems[2].getMethodName() : "N/A";
        if (LibraryGlobals.loggingEnabled) {
            // Cuts off the package prefix so the tag is the simple class name, e.g. a.b.Foo
            // becomes Foo.
            int pos = name.lastIndexOf(46);
            if (pos >= 0) {
                name = name.substring(pos + 1);
            }
        }
        StringBuffer buff = threadBuffer.get();
        if (buff == null) {
            buff = new StringBuffer();
            threadBuffer.set(buff);
        }
        String actual;
        synchronized (buff) {
            buff.setLength(0);
            // Produces [count][method] message, e.g. [7][onCreate] started.
            buff.append("[").append(logCount).append("][").append(method).append("] ").append(message);
            actual = buff.toString();
            logCount++;
        }
        // Level 0 goes to info, 1 to debug and 2 to error; any other level reaches no logcat call
        // but is still queued for the file.
        switch (level) {
            case 0:
                Log.i(name, actual);
                break;
            case 1:
                Log.d(name, actual);
                break;
            case 2:
                Log.e(name, actual);
                break;
        }
        // Read once into a local so that a close nulling the field meanwhile cannot break the
        // append; the list itself is the lock shared with LogFlushTask.
        LinkedList<String> logs = pendingLines;
        if (logs != null) {
            try {
                String line;
                synchronized (buff) {
                    buff.setLength(0);
                    // File lines also carry the tag, e.g. [Foo][7][onCreate] started.
                    buff.append("[").append(name).append("]").append(actual);
                    line = buff.toString();
                }
                synchronized (logs) {
                    logs.addLast(line);
                }
            } catch (Exception exception) {
            }
        }
    }

    public static void logI(String message) {
        switch (logLevel) {
            case -1:
            case 0:
                logInternal(0, message);
                return;
            default:
                return;
        }
    }

    public static void logE(String message) {
        switch (logLevel) {
            case -1:
            case 0:
            case 1:
            case 2:
                logInternal(2, message);
                return;
            default:
                return;
        }
    }

    public static void logE(String message, Throwable e) {
        switch (logLevel) {
            case -1:
            case 0:
            case 1:
            case 2:
                // The trace follows on a new line; it is empty for a null throwable or a failed
                // host lookup.
                logInternal(2, message + "\n" + getStackTraceString(e));
                return;
            default:
                return;
        }
    }

    /**
     * Returns empty for null, or when any throwable in the cause chain is an UnknownHostException,
     * so such failures log only the message.
     */
    public static String getStackTraceString(Throwable t) {
        if (t == null) {
            return "";
        }
        Throwable ex = t;
        while (ex != null) {
            if (ex instanceof UnknownHostException) {
                return "";
            }
            ex = ex.getCause();
        }
        StringWriter s = new StringWriter();
        t.printStackTrace(new PrintWriter(s));
        return s.toString();
    }

    public static void setEnabled(boolean enabled) {
        enableFileLog(enabled, false);
    }

    /**
     * Enabling needs mounted external storage; otherwise control falls through to the close path.
     * With firstNow the open or close task runs on the calling thread; otherwise it is queued on
     * TaskExecutor.
     */
    public static void enableFileLog(boolean enabled, boolean firstNow) {
        String sdcardStatus = Environment.getExternalStorageState();
        boolean realEnabled = enabled;
        if (enabled && !"mounted".equals(sdcardStatus)) {
            realEnabled = false;
            Log.e("LOG", "ERROR: sdcard not available, could not create log file -- disable it");
        }
        if (realEnabled) {
            Log.e("LOG", " ");
            Log.e("LOG", "#######################################################################################");
            Log.e("LOG", "#  WARNING! WARNING! enabling file based log - this would degrade app performance!!!  #");
            Log.e("LOG", "#######################################################################################");
            Log.e("LOG", " ");
            Runnable openTask = new LogOpenTask();
            // Cleanup runs 5 minutes after the first enable and then every 10 minutes; later
            // enables reuse that schedule.
            synchronized (FileLogger.class) {
                if (!cleanScheduled) {
                    cleanScheduled = true;
                    TaskExecutor.scheduleAtFixedRate(new LogCleanTask(), 300, 600, TimeUnit.SECONDS);
                }
            }
            if (firstNow) {
                openTask.run();
                return;
            } else {
                TaskExecutor.execute(openTask);
                return;
            }
        }
        Runnable closeTask = new LogCloseTask();
        if (firstNow) {
            closeTask.run();
        } else {
            TaskExecutor.execute(closeTask);
        }
    }

    /**
     * Deletes up to 20 stale log files per pass, as chosen by OldLogFilter, and logs how long the
     * pass took in milliseconds; failed deletes are ignored.
     */
    static void cleanOldLogs() {
        if (cleanupEnabled) {
            TimeTracker t = new TimeTracker(1);
            t.start(0);
            File dir = StorageDirs.getLogDir();
            String[] inner = dir.list(new OldLogFilter());
            // A null or empty listing turns cleanup off for the rest of the process.
            if (inner == null || inner.length == 0) {
                cleanupEnabled = false;
                return;
            }
            for (String name : inner) {
                File f = new File(dir, name);
                if (f.isFile()) {
                    try {
                        f.delete();
                    } catch (Exception exception) {
                    }
                }
            }
            t.stop(0);
            // With a single timing, the average is just this pass's duration.
            logI("clear: " + t.average(0));
        }
    }
}
