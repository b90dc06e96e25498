/*
 * Takes install-shortcut broadcasts under either of two action names and runs an
 * InstallShortcutRunnable, given the application, intent and context, on the running launcher's UI
 * thread. When the application holds no launcher the request is only logged, and other actions are
 * ignored.
 */
package com.android.launcher2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class InstallShortcutReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, final Intent intent) {
        if ("com.android.launcher.action.XIAOMI.INSTALL_SHORTCUT".equals(intent.getAction()) ||
                "com.android.launcher.action.INSTALL_SHORTCUT".equals(intent.getAction())) {
            final LauncherApplication app = (LauncherApplication) context.getApplicationContext();
            final Launcher launcher = app.getLauncher();
            if (launcher == null) { // Launcher not running | 桌面未启动
                Log.e("MiHomeLog-InstallShortcutReceiver", "Launcher is not running,process later");
            } else {
                launcher.runOnUiThread(new InstallShortcutRunnable(this, app, intent, context, launcher));
            }
        }
    }
}
