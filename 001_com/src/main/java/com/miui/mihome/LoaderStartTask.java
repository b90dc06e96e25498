/*
 * A Runnable that starts the launcher model's loader, clears the stored flag that asks for a new
 * database, then starts the launcher activity, in that order.
 */
package com.miui.mihome;

import com.miui.home.util.AppPreferenceStore;

class LoaderStartTask implements Runnable {
    final MiHomeMainActivity activity;

    LoaderStartTask(MiHomeMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.launcherModel.startLoader(activity.getApplicationContext(), false, true);
        AppPreferenceStore.setNeedCreateNewDatabase(activity.mContext, false);
        activity.startLauncherActivity();
    }
}
