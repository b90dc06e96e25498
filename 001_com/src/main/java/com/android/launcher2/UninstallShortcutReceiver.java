/*
 * Handles uninstall-shortcut broadcasts by finding each launcher shortcut whose title and intent
 * match the request, then deleting it from the database and removing it through FolderFactory.
 */
package com.android.launcher2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class UninstallShortcutReceiver extends BroadcastReceiver {
    @Override // android.content.BroadcastReceiver
    public void onReceive(Context context, Intent data) {
        if (!"com.android.launcher.action.UNINSTALL_SHORTCUT".equals(data.getAction())) {
            return;
        }
        Launcher launcher = ((LauncherApplication) context.getApplicationContext()).getLauncher();
        Intent intent = data.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        String name = data.getStringExtra(Intent.EXTRA_SHORTCUT_NAME);
        // Nothing is removed when the launcher is not running or the request lacks an intent or a
        // name.
        if (launcher == null || intent == null || name == null) {
            Log.e("MiHomeLog-UninstallShortcutReceiver", "Launcher is not running, or the shortcut is not named");
            return;
        }
        // The shortcut was stored as InstallShortcutRunnable stores it: with the view action when
        // it had none.
        if (intent.getAction() == null) {
            intent.setAction(Intent.ACTION_VIEW);
        }
        // Every match is removed, so duplicates with the same name and intent all go. filterEquals
        // ignores extras, so shortcuts that differ only in extras also match.
        for (ShortcutInfo info : launcher.getShortcuts()) {
            if (name.contentEquals(info.title) && info.intent != null && info.intent.filterEquals(intent)) {
                LauncherModel.deleteItemFromDatabase(launcher, info);
                FolderFactory.removeFromLauncher(launcher, info);
            }
        }
    }
}
