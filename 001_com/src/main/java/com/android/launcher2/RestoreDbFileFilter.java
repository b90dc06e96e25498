/*
 * File filter that accepts files whose name contains the configured database name, and also
 * accepts any file reporting a null name.
 */
package com.android.launcher2;

import java.io.File;
import java.io.FileFilter;

class RestoreDbFileFilter implements FileFilter {

	final LauncherBackupActivity activity;

	RestoreDbFileFilter(LauncherBackupActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean accept(File file) {
		return (file.getName() == null) || (file.getName().contains(ScreenLayoutConfig.getDatabaseName()));
	}
}
