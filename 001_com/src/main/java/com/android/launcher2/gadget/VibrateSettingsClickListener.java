/*
 * Dialog click listener that opens the system sound settings screen and then collapses the status
 * bar. Which button was clicked is ignored, so every click does the same thing.
 */
package com.android.launcher2.gadget;

import android.app.StatusBarManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;

class VibrateSettingsClickListener implements DialogInterface.OnClickListener {
    final ToggleManager host;

    VibrateSettingsClickListener(ToggleManager toggleManager) {
        this.host = toggleManager;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        ComponentName unflattenFromString = ComponentName.unflattenFromString("com.android.settings/.SoundSettings");
        if (unflattenFromString != null) {
            Intent intent = new Intent("android.intent.action.MAIN");
            intent.setComponent(unflattenFromString);
            // A new task is needed because the activity is started from the manager's context,
            // which need not be an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.host.mContext.startActivity(intent);
            // The status bar is collapsed only after the settings activity has been started.
            com.miui.home.util.CommonUtils.collapseStatusBar((StatusBarManager) this.host.mContext.getSystemService("statusbar"));
        }
    }
}
