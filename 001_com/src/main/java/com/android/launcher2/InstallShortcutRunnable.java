/*
 * Adds a shortcut described by an install intent to the launcher workspace. The target intent is
 * read from EXTRA_SHORTCUT_INTENT. Nothing happens when the application has no model, and an error
 * is logged when the extra is missing or the model cannot build the shortcut.
 */
package com.android.launcher2;

import android.content.Context;
import android.content.Intent;

import com.miui.log.Logger;

class InstallShortcutRunnable implements Runnable {
    final InstallShortcutReceiver receiver;
    final LauncherApplication app;
    final Intent intent;
    final Context context;
    final Launcher launcher;

    InstallShortcutRunnable(InstallShortcutReceiver receiver, LauncherApplication app, Intent intent, Context context, Launcher launcher2) {
        this.receiver = receiver;
        this.app = app;
        this.intent = intent;
        this.context = context;
        this.launcher = launcher2;
    }

    @Override
    public void run() {
        LauncherModel model = app.getModel();
        if (model != null) {
            Intent data = intent.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
            if (data == null) {
                Logger.error("InstallShortcutReceiver", "Failed to add shortcut because the extra shortcut intent is missing");
            } else {
                // A target intent without an action is given ACTION_VIEW before the shortcut is
                // created.
                if (data.getAction() == null) {
                    data.setAction(Intent.ACTION_VIEW);
                }
                // createShortcut is given the whole install intent, not just the target intent
                // read above.
                final ShortcutInfo info = model.createShortcut(context, intent, null);
                if (info != null) {
                    launcher.addItemToWorkspace(info);
                } else {
                    Logger.error("InstallShortcutReceiver", "Failed to add shortcut");
                }
            }
        }
    }
}
