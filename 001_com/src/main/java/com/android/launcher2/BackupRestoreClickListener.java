/*
 * On any dialog button press, tells the backup activity it was built with to back up the desktop
 * layout; which button was pressed is ignored.
 */
package com.android.launcher2;

import android.content.DialogInterface;

class BackupRestoreClickListener implements DialogInterface.OnClickListener {
    final LauncherBackupActivity activity;

    BackupRestoreClickListener(LauncherBackupActivity launcherBackupActivity) {
        this.activity = launcherBackupActivity;
    }

    public void onClick(DialogInterface dialog, int which) {
        this.activity.backupDesktopLayout();
    }
}
