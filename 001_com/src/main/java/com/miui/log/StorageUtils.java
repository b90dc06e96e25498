/*
 * Reports whether external storage is unmounted or nearly full.
 */
package com.miui.log;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public class StorageUtils {
	public static boolean isExternalStorageUnmounted() {
		return !Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	/**
	 * Low means at most 102,400 bytes; an unmounted volume reports 0, so it also counts as low.
	 */
	public static boolean isStorageLow() {
		return getAvailableStorage() <= 100 * 1024;
	}

	public static long getAvailableStorage() {
		if (isExternalStorageUnmounted()) {
			return 0;
		}
		File root = Environment.getExternalStorageDirectory();
		StatFs statFs = new StatFs(root.getPath());
		long size = statFs.getBlockSize();
		long blocks = statFs.getAvailableBlocks();
		// For example, 30 available blocks of 4096 bytes give (30-4)*4096 = 106,496, just above
		// the low mark.
		return (blocks - 4) * size;
	}
}
