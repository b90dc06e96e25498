/*
 * Static helpers for the bug report storage tree, a bugreport folder holding draft and outbox
 * folders under the app's files directory. They also map report types between index and name,
 * check the network, format timestamps and zip files. init must run first: until it sets rootDir,
 * every path getter returns a string that begins with "null". Draft paths hold the summary that
 * BugReport saves and loads, and the outbox is counted and trimmed by file age.
 */
package com.miui.bugreport.report;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.android.providers.downloads.util.NetworkUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class BugReportUtils {
	/**
	 * Shared by all path getters; only init sets it.
	 */
	private static String rootDir;
	private static final String BUG_REPORT_DIR = File.separator + "bugreport";
	private static final String DRAFT_DIR = BUG_REPORT_DIR + File.separator + "draft";
	private static final String SUMMARY_PATH = DRAFT_DIR + File.separator + "summary.txt";
	private static final String OUTBOX_DIR = BUG_REPORT_DIR + File.separator + "outbox";

	public static String getDraftDir() {
		return rootDir + DRAFT_DIR;
	}

	public static String getSummaryPath() {
		return rootDir + SUMMARY_PATH;
	}

	public static String getOutboxDir() {
		return rootDir + OUTBOX_DIR;
	}

	/**
	 * Returns false and leaves rootDir untouched when there is no context or files directory.
	 * mkdir makes one level at a time, so the bugreport folder is created before the outbox and
	 * draft folders inside it.
	 */
	public static boolean init(Context context) {
		boolean initialized = true;

		if (context == null || context.getFilesDir() == null) {
			initialized = false;
		} else {
			rootDir = context.getFilesDir().getAbsolutePath();
			File dir = new File(rootDir + BUG_REPORT_DIR);
			if (!dir.exists()) {
				dir.mkdir();
			}
			dir = new File(getOutboxDir());
			if (!dir.exists()) {
				dir.mkdir();
			}
			dir = new File(getDraftDir());
			if (!dir.exists()) {
				dir.mkdir();
			}
		}

		return initialized;
	}

	/**
	 * Deletes the whole draft tree, summary included, then recreates the folder empty.
	 */
	public static void clearDraft() {
		File dir = new File(getDraftDir());
		if (dir.exists()) {
			deleteRecursively(dir);
		}
		dir.mkdir();
	}

	/**
	 * Children go first because File.delete fails on a non-empty directory; for a plain file
	 * listFiles returns null and only the file is deleted.
	 */
	public static void deleteRecursively(File root) {
		File[] children = root.listFiles();
		if (children != null) {
			for (File file : children) {
				deleteRecursively(file);
			}
		}
		root.delete();
	}

	public static boolean hasSummary() {
		File summary = new File(getSummaryPath());
		return summary.exists() && summary.isFile();
	}
	
	/**
	 * Counts only what OutboxFileFilter accepts, and returns 0 when the folder is missing or
	 * cannot be listed.
	 */
	public static int countOutbox() {
		File dirOutbox = new File(getOutboxDir());
		
		if (dirOutbox.exists()) {
			File[] files = dirOutbox.listFiles(new OutboxFileFilter());
			
			if (files != null)
				return files.length;
		}
		
		return 0;
	}
	
	// Keeps the outbox small: drops non-zip files and the oldest zip
	public static void trimOutbox() {
		// Acts only above 5 counted files and removes at most one zip per call; with 7 counted
		// zips, two calls are needed to get down to 5.
		if (countOutbox() > 5) {
			File dirOutbox = new File(getOutboxDir());
			File[] files = dirOutbox.listFiles();
			long oldTime = 0;
			File oldFile = null;
			
			for (File file : files) {
				// The name is trimmed and lowercased first, so "A.ZIP " counts as a zip.
				if (file.getName().trim().toLowerCase().endsWith(".zip")) {
					// The null check makes the first zip the starting candidate, since oldTime
					// begins at 0 and no later time is below it.
					if (oldFile == null || oldTime > file.lastModified()) {
						oldFile = file;
						oldTime = file.lastModified();
					}
				} else {
					file.delete();
				}
			}
			
			if (oldFile != null) {
				oldFile.delete();
			}
		}
	}
	
	/**
	 * For example, -1 or 8 gives REPORT_TYPES[7], "suggestion".
	 */
	public static String typeName(int type) {
		if (type < 0 || type >= BugReport.REPORT_TYPES.length) {
			return BugReport.REPORT_TYPES[7];
		}

		return BugReport.REPORT_TYPES[type];
	}

	/**
	 * Match is exact and case-sensitive; null or unknown names give 7.
	 */
	public static int typeIndex(String typeName) {
		for (int i = 0; i < BugReport.REPORT_TYPES.length; ++i) {
			if (BugReport.REPORT_TYPES[i].equals(typeName)) {
				return i;
			}
		}

		return 7;
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cmgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		final NetworkInfo activeNetwork = cmgr.getActiveNetworkInfo();
		if (activeNetwork != null && activeNetwork.isAvailable()) {
			return true;
		}
		return false;
	}

	/**
	 * Stricter than isNetworkAvailable: the active network must be connected and not blocked.
	 */
	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo ni = cm.getActiveNetworkInfo();
		if (ni != null) {
			if (ni.isConnected()) {
				if (NetworkUtils.isNetworkBlocked(cm)) {
					return false;
				}

				return true;
			}
		}

		return false;
	}

	public static String getDeviceId2() {
		String deviceId = TelephonyManager.getDefault().getDeviceId();

		// Both null and empty ids become "".
		if (TextUtils.isEmpty(deviceId)) {
			deviceId = "";
		}

		return deviceId;
	}

	public static String formatTimestamp(Context context, long time) {
		// Uses the default locale and time zone; HH is the 24-hour clock, with no separators
		// inside the time part.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HHmmss");
		return sdf.format(new Date(time));
	}

	/**
	 * Each non-null file is stored at the zip root under its bare name. A file that cannot be
	 * opened is skipped, directories add nothing, and other IOExceptions propagate before zos is
	 * closed.
	 */
	public static void zipFiles(Collection<File> files, File zipFile) throws IOException {
		ZipOutputStream zos = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(
				zipFile), 8192 * 64));
		for (File file : files) {
			try {
				if (file != null) {
					addToZip(file, zos, "");
				}
			} catch (FileNotFoundException e) {
				continue;
			}
		}
		zos.close();
	}

	private static void addToZip(File file, ZipOutputStream zos, String path)
			throws IOException {

        // With an empty or blank path the entry name is just the file name; otherwise path and
        // name are joined with the separator.
        String entryName = path + (path.trim().length() == 0 ? "" : File.separator) + file.getName();
		if (file.exists()) {
			if (file.isFile()) {
				byte[] buffer = new byte[8192 * 64];
				int count = 0;
				BufferedInputStream input = null;

				try {
					input = new BufferedInputStream(new FileInputStream(file), 8192 * 64);
					ZipEntry ze = new ZipEntry(entryName);
					zos.putNextEntry(ze);

					while ((count = input.read(buffer)) != -1) {
						zos.write(buffer, 0, count);
					}
				} finally {
					if (input != null) {
						input.close();
					}
					// closeEntry runs even after a failed read, so the next entry can still be
					// started.
					zos.flush();
					zos.closeEntry();
				}
			}
		}
	}

    /**
     * True only when the default locale's string equals "zh_CN" or "zh", ignoring case, so "zh_TW"
     * gives false.
     */
    public static boolean isChineseLocale(Context context) {
        return Locale.CHINA.toString().equalsIgnoreCase(Locale.getDefault().toString()) ||
               Locale.CHINESE.toString().equalsIgnoreCase(Locale.getDefault().toString());
    }
}
