/*
 * Turns uncaught exceptions into JSON crash reports, uploads them and writes them to a log
 * directory with memory stats and a logcat dump. install sets the static Context that every later
 * step reads. reportException does nothing until install has been called. A report goes through
 * collectCrashInfo, which adds device fields and then error fields, then report, which queues an
 * upload, then saveCrashLog, which writes to the log and to files. Each file writer trims the
 * directory first and names its file with a timestamp to the second.
 */
package com.miui.home.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Debug;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.android.launcher2.Utilities;
import com.android.thememanager.util.ThemeUtils;
import com.miui.home.config.DefaultExceptionHandler;
import com.miui.log.Logger;
import com.miui.mihome.DeviceInfo;
import com.miui.mihome.common.net.ActiveTracker;
import com.miui.mihome.common.net.NameValuePairComparator;
import com.xiaomi.common.library.util.DeviceUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import miui.mihome.task.StorageEnvironment;
import miui.mihome.taskmanager.ClearButton;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class CrashReporter {

    /**
     * Set by every install call, even one that keeps the existing handler; reportException checks
     * it.
     */
    private static boolean initialized = false;
    /**
     * Assigned only when install actually sets a new handler, so a call that keeps an existing
     * DefaultExceptionHandler leaves it unchanged.
     */
    static Context mContext;
    /**
     * SimpleDateFormat is not thread-safe, so formatDate locks on it; the pattern gives file names
     * that sort by time and differ per second.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
    public static final String logDir = ThemeUtils.mihomeDir + "log/";
    public static final String fcDir = logDir + "fc/";

    /**
     * With forceReplace the new handler gets null instead of the current handler; otherwise a
     * handler is set only when the current default is not already a DefaultExceptionHandler, and
     * the current one is passed to it.
     */
    public static void install(Context context, boolean forceReplace) {
        initialized = true;
        Thread.UncaughtExceptionHandler currentHandler = Thread.getDefaultUncaughtExceptionHandler();
        if (forceReplace || !(currentHandler instanceof DefaultExceptionHandler)) {
            DefaultExceptionHandler handler = new DefaultExceptionHandler(forceReplace ? null : currentHandler);
            Thread.setDefaultUncaughtExceptionHandler(handler);
            mContext = context;
        }
    }

    public static void handleException(Thread thread, Throwable throwable) {
        reportException(thread, throwable, 0, null);
    }

    public static void reportException(Thread thread, Throwable throwable, int type, String other) {
        if (initialized) {
            if (throwable == null) throw new IllegalArgumentException("the throwable is null.");
            JSONObject crashInfo = collectCrashInfo(throwable);
            // Passing true makes upload depend only on an available network. The upload runs in a
            // background task, while saveCrashLog below writes synchronously on the calling
            // thread.
            CrashReporter.report(crashInfo, true);
            saveCrashLog(crashInfo.toString(), throwable);
        }
    }

    private static JSONObject collectCrashInfo(Throwable throwable) {
        JSONObject crashInfo = new JSONObject();

        fillDeviceInfo(crashInfo, mContext);
        fillErrorInfo(crashInfo, throwable);

        return crashInfo;
    }

    public static void saveCrashLog(String log, Throwable ex) {
        // toString escapes newlines inside the stack trace. Restoring "\n", dropping "\t" and
        // breaking after each comma turns the one-line JSON into readable text, e.g. "at
        // a.b(c)\n\tat d" becomes two lines.
        String info = log.replace("\\n", "\n").replace("\\t", "").replace(",", ",\n");
        Logger.error("XMExceptionHandler", info, ex);
        // Memory and storage figures are appended so the fc file shows state at crash time;
        // writeLog then adds a separate logcat file.
        CrashReporter.writeFcLog(fcDir, info + CrashReporter.buildMemoryInfo());
        CrashReporter.writeLog(fcDir);
    }

    /**
     * reportAnyway skips both the upload setting and the Wi-Fi requirement; without it both must
     * hold. With no active available network nothing is queued in either case.
     */
    public static void report(JSONObject crashInfo, boolean reportAnyway) {
        if (isNetworkAvailable(mContext)) {
            if (reportAnyway || (isLogUploadEnabled(mContext) && isWifiConnected(mContext))) {
                new FeedbackReportTask(crashInfo).execute((Void[]) null);
            }
        } else {
            Logger.warn("XMExceptionHandler", "network unavailable, don't report error");
        }
    }

    /**
     * Called by writeLog before logcat is read, so these device, memory and time lines end up
     * inside the captured dump.
     */
    public static void dumpLog() {
        JSONObject fc = new JSONObject();
        fillDeviceInfo(fc, mContext);
        Logger.info("XMExceptionHandler", fc.toString());
        Logger.info("XMExceptionHandler", buildMemoryInfo());
        Logger.info("XMExceptionHandler", "get log time is " + formatDate(new Date()));
        DeviceInfo.logDeviceInfo();
    }

    /**
     * Runtime figures are in bytes and divided by 1024, and TotalPss is passed unchanged, so
     * formatMemory receives kilobytes. getMemoryClass is in megabytes and is multiplied by 1024: a
     * class of 64 becomes 65536.
     */
    private static String buildMemoryInfo() {
        Debug.MemoryInfo mi = new Debug.MemoryInfo();
        Debug.getMemoryInfo(mi);
        ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        String memoryInfo = String.format("\nprocessName is %s，\n" +
                "use memory is (DalvikAllocHeapSize = %s, DalvikHeapSize = %s, DalvikMaxHeapSize = %s, TotalPss = %s, ApplicationMemoryLimit = %s)\n", DeviceUtils.getProcessName(mContext),
                ClearButton.formatMemory((Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory()) / 1024, false),
                ClearButton.formatMemory(Runtime.getRuntime().totalMemory() / 1024, false),
                ClearButton.formatMemory(Runtime.getRuntime().maxMemory() / 1024, false),
                ClearButton.formatMemory(mi.getTotalPss(), false),
                ClearButton.formatMemory(am.getMemoryClass() * 1024, false));
        memoryInfo = String.format("%sMemoryInfo is (free = %s/total = %s)\n", memoryInfo,
                ClearButton.formatMemory(StorageEnvironment.getFreeMemory() / 1024, false),
                ClearButton.formatMemory(StorageEnvironment.getTotalMemory(), false));
        memoryInfo = String.format("%sInternalMemoryInfo is (free = %s/total = %s)\n", memoryInfo,
                ClearButton.formatMemory(StorageEnvironment.getAvailableDataSize() / 1024, false),
                ClearButton.formatMemory(StorageEnvironment.getTotalDataSize() / 1024, false));
        memoryInfo = String.format("%sExternalMemoryInfo is (free = %s/total = %s)\n", memoryInfo,
                ClearButton.formatMemory(StorageEnvironment.getAvailableExternalSize() / 1024, false),
                ClearButton.formatMemory(StorageEnvironment.getTotalExternalSize() / 1024, false));
        return memoryInfo;
    }

    private static String formatDate(Date date) {
        synchronized (dateFormat) {
            return dateFormat.format(date);
        }
    }

    /**
     * Makes logDir a directory: a plain file at that path is deleted and the directory is created
     * with mode 0774. With 10 or more entries, the one with the smallest lastModified is deleted.
     * Each call removes at most one entry, so 12 entries become 11.
     */
    private static void trimLogDir(String logDir) {
        File file = new File(logDir);
        if (file.isFile()) file.delete();
        if (!file.exists()) miui.mihome.task.FileHelper.mkdirsWithPermissions(file, 0774, -1, -1);
        File[] files = file.listFiles();
        if (files != null && files.length >= 10) {
            // Keep at most ten files: drop the oldest one.
            File temp = files[0];
            // Linear scan starting from files[0]; with equal timestamps, the first entry found
            // stays selected.
            for (File f : files) {
                if (f.lastModified() < temp.lastModified()) {
                    temp = f;
                }
            }
            temp.delete();
        }
    }

    /**
     * Returns false and writes nothing when external storage is not mounted, but dumpLog still
     * runs first.
     */
    public static boolean writeLog(String fcDir) {
        dumpLog();
        boolean result = false;
        if (Utilities.isExternalStorageMounted()) {
            trimLogDir(fcDir);
            // The timestamp plus "_logcat.log" becomes the file name, matching the style of the fc
            // file written just before.
            String fileName = formatDate(new Date());
            result = writeLogcat(fcDir, fileName + "_logcat.log");
            Log.i("XMExceptionHandler", "write log to " + fcDir + fileName + "_logcat.log");
        }
        return result;

    }

    /**
     * Copies logcat output into path + name up to a marker line that this method logs just before
     * reading. Plain logcat keeps streaming new lines, so the marker is what ends the loop at
     * about the present moment. Returns true only when the copy loop finishes without an
     * IOException.
     */
    private static boolean writeLogcat(String path, String name) {
        boolean result = false;
        File file = new File(path + name);
        FileOutputStream out = null;
        Process process = null;
        BufferedReader reader = null;
        try {
            // FileOutputStream truncates an existing file, so a name reused within the same second
            // overwrites the earlier dump.
            if (!file.exists()) file.createNewFile();
            out = new FileOutputStream(file);
            process = Runtime.getRuntime().exec("logcat");
            reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            long end = System.currentTimeMillis();
            // The millisecond suffix keeps an older marker still in the log buffer from matching
            // this one.
            String endTag = "ENDTAG-" + System.currentTimeMillis();
            String line;
            // The tag marks where the logcat copy stops.
            Log.i("XMExceptionHandler", endTag);
            int line_count = 0;
            while ((line = reader.readLine()) != null) {
                line += "\n";
                line_count++;
                out.write(line.getBytes());
                // The marker line is written to the file before the loop stops.
                if (line.contains(endTag)) {
                    reader.close();
                    break;
                }
            }
            result = true;
            Logger.info("XMExceptionHandler", "get log line count is " + line_count);
            // end is taken before the copy starts, so this logs how long the copy took in
            // milliseconds.
            Logger.info("XMExceptionHandler", "get log time is " + (System.currentTimeMillis() - end));
        } catch (FileNotFoundException e) {
            Logger.error("XMExceptionHandler", e);
        } catch (IOException e) {
            Logger.error("XMExceptionHandler", e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ex) {
                    Logger.error("XMExceptionHandler", ex);
                }
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception ex) {
                    Logger.error("XMExceptionHandler", ex);
                }
            }
            // Stops the logcat process, which would otherwise keep running after its output reader
            // is closed.
            if (process != null) process.destroy();
        }
        return result;
    }

    /**
     * Does nothing when external storage is not mounted; otherwise trims the directory and writes
     * timestamp + "_fc.log" under path.
     */
    public static void writeFcLog(String path, String log) {
        if (Utilities.isExternalStorageMounted()) {
            trimLogDir(path);
            String fileName = formatDate(new Date());
            String logPath = path + fileName + "_fc.log";
            CrashReporter.writeTextFile(logPath, log);
            Log.i("XMExceptionHandler", "write log to " + logPath);
        }
    }

    /**
     * Replaces any existing file at path. IO errors are logged as warnings and not thrown, so a
     * caller cannot tell whether the write succeeded.
     */
    public static void writeTextFile(String path, String log) {
        BufferedWriter fileWriter = null;
        try {
            fileWriter = new BufferedWriter(new FileWriter(path));
            fileWriter.write(log);
        } catch (IOException e) {
            Logger.warn("XMExceptionHandler", "write to fc log exception : " + e);
        } finally {
            if (fileWriter != null) {
                try {
                    fileWriter.flush();
                    fileWriter.close();
                } catch (IOException e) {
                    Logger.warn("XMExceptionHandler", "there is someting wrong in closing BufferedWriter :" + e);
                }
            }
        }
    }

    /**
     * Reads a secure setting. When it is absent, the default is 1 or 0 depending on
     * DeviceConfig.isUploadLogByDefault. Any non-zero value means enabled.
     */
    protected static boolean isLogUploadEnabled(Context context) {
        int value = Settings.Secure.getInt(context.getContentResolver(), "upload_log_pref", DeviceConfig.isUploadLogByDefault() ? 1 : 0);
        return (value != 0);
    }

    /**
     * False when there is no active network or it reports as unavailable.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        return (activeNetwork != null && activeNetwork.isAvailable());
    }

    public static boolean isWifiConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        // Checks only that the active network's type is Wi-Fi.
        return (activeNetwork != null && activeNetwork.getType() == ConnectivityManager.TYPE_WIFI);
    }

    /**
     * If getPackageInfo throws, nothing is added. A JSONException partway through leaves the keys
     * already put. Both errors are swallowed, so object may be partly filled.
     */
    protected static void fillDeviceInfo(JSONObject object, Context context) {
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            object.put("network", getOperatorName(context));
            object.put("device", DeviceConfig.MODEL);
            object.put("imei", ActiveTracker.getImei(context));
            object.put("platform", Build.VERSION.RELEASE);
            object.put("build_version", Build.VERSION.INCREMENTAL);
            object.put("package_name", pi.packageName);
            object.put("app_version", pi.versionName);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (PackageManager.NameNotFoundException e) {
            Logger.error("XMExceptionHandler", "an error occured when collect package info", e);
        }

    }

    /**
     * error_type is always "fc". A null or empty stack trace puts the same placeholder text in all
     * three other fields. The key is spelled "stack_track".
     */
    protected static void fillErrorInfo(JSONObject object, Throwable throwable) {
        String errorType = "fc";
        String stackTrace;
        String exceptionClass;
        String exceptionSourceMethod;
        if (throwable.getStackTrace() != null && throwable.getStackTrace().length != 0) {
            final Writer result = new StringWriter();
            final PrintWriter printWriter = new PrintWriter(result);
            throwable.printStackTrace(printWriter);

            stackTrace = result.toString();
            exceptionClass = throwable.getClass().getName();

            // Frame 0 is where the throwable was created, giving e.g. "com.x.Foo.bar" for the
            // source method.
            StackTraceElement source = throwable.getStackTrace()[0];
            exceptionSourceMethod = source.getClassName() + "." + source.getMethodName();
        } else {
            stackTrace = "no Stack Trace info";
            exceptionClass = "no Stack Trace info";
            exceptionSourceMethod = "no Stack Trace info";
        }
        try {
            object.put("error_type", errorType);
            object.put("exception_class", exceptionClass);
            object.put("exception_source_method", exceptionSourceMethod);
            object.put("stack_track", stackTrace);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the name of the registered operator, which can be empty when the device is not
     * registered on a network.
     */
    private static String getOperatorName(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager.getNetworkOperatorName();
    }

    // Sorted "name=value" pairs joined by '&' plus the secret, then encoded and hashed.
    static String buildSignature(List<NameValuePair> list) {
        // Sorts the caller's list in place, so its order changes. The order comes from
        // NameValuePairComparator.
        Collections.sort(list, new NameValuePairComparator());

        StringBuilder builder = new StringBuilder();
        boolean isFirst = true;
        for (NameValuePair pair : list) {
            // Separators go only between pairs: for a=1 and b=2 this builds "a=1&b=2", then "&"
            // and the fixed suffix follow.
            if (!isFirst) {
                builder.append("&");
            }
            builder.append(pair.getName()).append("=").append(pair.getValue());
            isFirst = false;
        }
        builder.append("&").append("SIGN_SECRET_PART1-");
        builder.append("SIGN_SECRET_PART2-");
        builder.append("SIGN_SECRET_PART3");

        // The text is converted to bytes, Base64-encoded, and the MD5 of the Base64 text is
        // returned. An empty list still signs "&" followed by the suffix.
        byte[] bytes = ActiveTracker.getBytes(builder.toString());
        char[] encodedBytes = Base64Codec.encode(bytes);
        String encodedString = new String(encodedBytes);
        String signature = ActiveTracker.md5(encodedString);

        return signature;
    }

}
