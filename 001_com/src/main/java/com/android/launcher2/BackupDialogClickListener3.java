/*
 * Dialog click listener keeping a reference to the backup activity, with an empty handler that
 * ignores which button was pressed.
 */
package com.android.launcher2;

import android.content.DialogInterface;

class BackupDialogClickListener3 implements DialogInterface.OnClickListener {
    final LauncherBackupActivity activity;

    BackupDialogClickListener3(LauncherBackupActivity launcherBackupActivity) {
        this.activity = launcherBackupActivity;
    }

    public void onClick(DialogInterface dialog, int which) {
    }
}
