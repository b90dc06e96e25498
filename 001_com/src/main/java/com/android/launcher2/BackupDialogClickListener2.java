/*
 * Holds the backup activity for a dialog button; its click handler is empty, so a click changes no
 * state here.
 */
package com.android.launcher2;

import android.content.DialogInterface;

class BackupDialogClickListener2 implements DialogInterface.OnClickListener {
    final LauncherBackupActivity activity;

    BackupDialogClickListener2(LauncherBackupActivity launcherBackupActivity) {
        this.activity = launcherBackupActivity;
    }

    public void onClick(DialogInterface dialog, int which) {
    }
}
