/*
 * A Runnable that calls Launcher.preinflateLauncher with the activity's context, so the call can
 * be scheduled as a task.
 */
package com.miui.mihome;

import com.android.launcher2.Launcher;

class LauncherInitTask implements Runnable {
    final MiHomeMainActivity activity;

    LauncherInitTask(MiHomeMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Launcher.preinflateLauncher(activity.mContext);
    }
}
