/*
 * Updates the clock gadgets, then starts the launcher, both in the background. Unlike the init
 * tasks, nothing reports completion back to the activity.
 */
package com.miui.mihome;

import android.os.AsyncTask;

class StartupTask extends AsyncTask<Void, Void, Void> {
    final MiHomeMainActivity activity;

    StartupTask(MiHomeMainActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(Void[] params) {
        activity.updateClockGadgets2();

        /**
         * 启动 Launcher 首页
         * */
        activity.launchLauncher();
        return null;
    }
}
