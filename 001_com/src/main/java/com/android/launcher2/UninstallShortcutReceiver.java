package com.android.launcher2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class UninstallShortcutReceiver extends BroadcastReceiver {
    @Override // android.content.BroadcastReceiver
    public void onReceive(Context context, Intent data) {
        if (!"com.android.launcher.action.UNINSTALL_SHORTCUT".equals(data.getAction())) {
        }
    }
}
