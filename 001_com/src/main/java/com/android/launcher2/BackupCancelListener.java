/*
 * Dialog click listener bound to the backup activity; its click handler is empty, so clicking
 * triggers no action.
 */
package com.android.launcher2;

import android.content.DialogInterface;

class BackupCancelListener implements DialogInterface.OnClickListener {

	final LauncherBackupActivity activity;

	BackupCancelListener(LauncherBackupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
