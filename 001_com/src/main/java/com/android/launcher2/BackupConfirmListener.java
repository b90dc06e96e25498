/*
 * Dialog click listener that asks the backup activity to back up the desktop layout on any click,
 * ignoring which button.
 */
package com.android.launcher2;

import android.content.DialogInterface;

class BackupConfirmListener implements DialogInterface.OnClickListener {

	final LauncherBackupActivity activity;

	BackupConfirmListener(LauncherBackupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.activity.backupDesktopLayout();
	}
}
