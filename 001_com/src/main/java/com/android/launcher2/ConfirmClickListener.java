/*
 * On any dialog button press, has the backup activity restore the desktop layout, ignoring which
 * button was pressed.
 */
package com.android.launcher2;

import android.content.DialogInterface;

class ConfirmClickListener implements DialogInterface.OnClickListener {
    final LauncherBackupActivity activity;

    ConfirmClickListener(LauncherBackupActivity launcherBackupActivity) {
        this.activity = launcherBackupActivity;
    }

    public void onClick(DialogInterface dialog, int which) {
        this.activity.restoreDesktopLayout();
    }
}
