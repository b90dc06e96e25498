/*
 * File-backed sink: each message is time-stamped, added to a static pending list, and flushed into
 * a per-day text file under external storage by a FileFlushTask on a daemon dispatcher. The
 * pending list, microlog logger, directory, retention days and dispatcher are static, so all
 * instances share them and the latest configure wins. Until configure has succeeded, logThrowable
 * drops messages.
 */
package com.miui.log;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.util.Log;

import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;
import com.google.code.microlog4android.config.PropertyConfigurator;
import com.miui.mihome2.R;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class FileLogSink implements LogSink {
	Context mContext;
	String mTag;
	String dirName;
	static final String TAG = FileLogSink.class.getName();
	private static SimpleDateFormat timeFormat = new SimpleDateFormat(
			"MM-dd HH:mm:ss aaa");
	static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	static Logger fileLogger;
	static File logDir;
	static String lastDate;
	private static AsyncDispatcher dispatcher;
	/**
	 * Retention window in days, read by OldLogFilter; init passes the current value through
	 * unchanged.
	 */
	static int keepDays = 3; //默认保存3天的日志
	/**
	 * Synchronized because callers add from any thread while the worker removes from the front.
	 */
	static List pending = Collections
			.synchronizedList(new ArrayList<>());

	public void init(Context context, String dirName, String tag) {
     	configure(context,dirName,keepDays,tag);
	}

	public void configure(Context context, String dirName,int keepDays, String tag) {
		mContext = context.getApplicationContext();
		if (mContext == null) {
			mContext = context;
		}

		// Without resources nothing is configured, the dispatcher stays null and later messages
		// are dropped.
		if (mContext.getResources() != null) {
			this.dirName = dirName;
			// Loads microlog settings from the raw resource; FileFlushTask casts appender 0 of the
			// resulting logger to a FileAppender.
			PropertyConfigurator.getConfigurator(mContext).configure(R.raw.microlog);
			fileLogger = LoggerFactory.getLogger();
			fileLogger.setClientID(tag);
			// Each configure replaces the dispatcher, so later flushes go to a new worker thread.
			FileLogSink.dispatcher = new AsyncDispatcher(true);
			FileLogSink.keepDays = keepDays;
			mTag = tag;
			logDir = new File(Environment.getExternalStorageDirectory(),
					this.dirName);
		}
	}


	@Override
	public void log(int level, String text) {
		logThrowable(level, text, null);
	}

	public void logThrowable(int level, String text, Throwable tr) {
		if (FileLogSink.dispatcher == null) {
			return;
		}

		if (tr != null) {
			// The stack trace is folded into the text, and the throwable is also kept on the
			// record and passed to the writers.
			StringWriter write = new StringWriter();
			tr.printStackTrace(new PrintWriter(write));
			text = new StringBuilder(text).append("\n").append(write.toString())
					.toString();
		}

		String time;
		// SimpleDateFormat is not thread-safe, and callers may log from several threads.
		synchronized (timeFormat) {
			time = timeFormat.format(new Date());
		}
		LogRecord r = new LogRecord(this, level, String.format(
				"%1$s %2$s", time, text), tr);

		pending.add(r);
		FileLogSink.dispatcher.post(new FileFlushTask(this));
	}

	/**
	 * Maps level 0 to info, 1 to debug, 2 to warn, 4 to error and 5 to fatal (error in logcat).
	 * Any other value, such as 3, is written as info. isFile picks the microlog file logger;
	 * otherwise the record goes to logcat under mTag.
	 */
	final void dispatchRecord(LogRecord r, boolean isFile) {
		switch (r.level) {
		case 0:
			if (isFile) {
				fileLogger.info(r.text, r.throwable);
			} else {
				Log.i(mTag, r.text, r.throwable);
			}
			break;
		case 2:
			if (isFile) {
				fileLogger.warn(r.text, r.throwable);
			} else {
				Log.w(mTag, r.text, r.throwable);
			}
			break;
		case 4:
			if (isFile) {
				fileLogger.error(r.text, r.throwable);
			} else {
				Log.e(mTag, r.text, r.throwable);
			}
			break;
		case 1:
			if (isFile) {
				fileLogger.debug(r.text, r.throwable);
			} else {
				Log.d(mTag, r.text, r.throwable);
			}
			break;
        case 5:
            if (isFile) {
                fileLogger.fatal(r.text, r.throwable);
            } else {
                Log.e(mTag, r.text, r.throwable);
            }
            break;
		default:
			if (isFile) {
				fileLogger.info(r.text, r.throwable);
			} else {
				Log.i(mTag, r.text, r.throwable);
			}
			break;
		}
	}

	/**
	 * Builds one line with the model, OS release, incremental build and the app's versionName. It
	 * returns null if the package lookup fails.
	 */
	protected static String collectDeviceInfo(Context context) {
		String result = null;
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(),
					PackageManager.GET_ACTIVITIES);
			result = String.format("Devices info: Model is %s",
					new Object[] {android.os.Build.MODEL});
			result = String.format("%s, platform is %s", new Object[] {result,
					android.os.Build.VERSION.RELEASE});
			result = String.format("%s, build_version is %s", new Object[] {
					result, android.os.Build.VERSION.INCREMENTAL});
			result = String.format("%s, MiHome version is %s", new Object[] {
					result, pi.versionName});
		} catch (PackageManager.NameNotFoundException e) {
			com.miui.log.Logger.error(TAG, "an error occured when collect package info", e);
		}
		return result;
	}
}
