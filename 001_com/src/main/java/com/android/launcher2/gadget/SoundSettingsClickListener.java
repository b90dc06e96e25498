/*
 * Dialog click listener that, for any button pressed, opens the system sound settings screen from
 * the owner's context and then collapses the status bar.
 */
package com.android.launcher2.gadget;

import android.app.StatusBarManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;

import com.miui.home.util.CommonUtils;

class SoundSettingsClickListener implements DialogInterface.OnClickListener {
    final QuickSwitchModel owner;

    SoundSettingsClickListener(QuickSwitchModel model) {
        this.owner = model;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The leading dot in the class part makes unflattenFromString prefix the class with the
        // package name; a null result skips both the launch and the collapse.
        ComponentName cn = ComponentName.unflattenFromString("com.android.settings/.SoundSettings");
        if (cn != null) {
            Intent intent = new Intent("android.intent.action.MAIN");
            intent.setComponent(cn);
            intent.setFlags(268435456);
            this.owner.mContext.startActivity(intent);
            CommonUtils.collapseStatusBar((StatusBarManager) this.owner.mContext.getSystemService("statusbar"));
        }
    }
}
