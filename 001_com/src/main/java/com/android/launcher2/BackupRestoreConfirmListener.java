/*
 * Dialog click listener that asks the backup activity to restore the desktop layout on any click,
 * ignoring which button.
 */
package com.android.launcher2;

import android.content.DialogInterface;

class BackupRestoreConfirmListener implements DialogInterface.OnClickListener {

	final LauncherBackupActivity activity;

	BackupRestoreConfirmListener(LauncherBackupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.activity.restoreDesktopLayout();
	}
}
