/*
 * Runs the version-gated upgrade in the background and then launches directly, without using the
 * pending-task count.
 */
package com.miui.mihome;

import android.os.AsyncTask;

class UpgradeAndLaunchTask extends AsyncTask<Void, Void, Void> {
    final MiHomeMainActivity activity;

    UpgradeAndLaunchTask(MiHomeMainActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(Void... params) {
        activity.updateDefaultGadgets2();
        activity.launchLauncher();
        return null;
    }
}
