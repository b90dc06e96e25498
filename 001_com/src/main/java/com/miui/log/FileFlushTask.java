/*
 * Drains the shared pending list into the current day's log file, or into logcat when external
 * storage is unmounted or low. On the first flush of each new date, it also deletes log files
 * older than the retention window and logs device info. One task is posted per record, but each
 * task drains the whole list, so later tasks usually find it empty and return at once.
 */
package com.miui.log;

import android.util.Log;

import com.android.launcher2.DeviceModelUtils;
import com.google.code.microlog4android.appender.FileAppender;

import java.io.File;
import java.util.Date;

class FileFlushTask extends DispatchTask {
	final FileLogSink logger;

	FileFlushTask(FileLogSink logger) {
		this.logger = logger;
	}

	@Override
	public void execute() {
		if (FileLogSink.pending.isEmpty())
			return;

		boolean skipStorageCheck;
		// When this device check is true, the storage checks are skipped. If the check throws,
		// nothing is drained and records wait for a later task.
		try {
			skipStorageCheck = DeviceModelUtils.isCoolpadOrYuLong();
		} catch (Exception e) {
			Log.e(logger.mTag, null, e);
			return;
		}

		if (!skipStorageCheck) {
			try {
				// Without usable storage, records are drained to logcat instead of the file.
				if (StorageUtils.isExternalStorageUnmounted() || StorageUtils.isStorageLow()) {
					while (!FileLogSink.pending.isEmpty()) {
						logger.dispatchRecord((LogRecord) FileLogSink.pending.remove(0), false);
					}
					return;
				}
			} catch (Exception e) {
				return;
			}
		}

		try {
			long now = System.currentTimeMillis();
			String date = FileLogSink.dateFormat.format(new Date(now));
			// Cleanup runs once per distinct date. Because lastDate starts null, the first flush
			// after startup also runs it.
			if (FileLogSink.logDir.isDirectory() && !date.equals(FileLogSink.lastDate)) {
				FileLogSink.lastDate = date;
				File[] files = FileLogSink.logDir.listFiles(new OldLogFilter(this, now));
				if (files != null) {
					for (File f : files) {
						f.delete();
					}
				}
				String stat = FileLogSink.collectDeviceInfo(logger.mContext);
				Logger.info(FileLogSink.TAG, stat);
			} else {
				FileLogSink.logDir.mkdirs();
			}

			String fileName = logger.dirName + date + ".txt";
			FileAppender logAppender = (FileAppender) FileLogSink.fileLogger.getAppender(0);
			logAppender.setFileName(fileName);
			logAppender.setAppend(true);
			logAppender.open();
			// The finally block closes the file even if writing a record throws.
			try {
				while (!FileLogSink.pending.isEmpty()) {
					logger.dispatchRecord((LogRecord) FileLogSink.pending.remove(0), true);
				}
			} finally {
				logAppender.close();
			}
		} catch (Exception e) {
			Log.e(logger.mTag, null, e);
		}
	}
}
