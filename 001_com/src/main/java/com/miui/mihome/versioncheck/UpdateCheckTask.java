/*
 * Meant to run off the UI thread. It fetches update info only when opened from launcher
 * preferences. On success it stores today's date and posts the result task to the UI thread.
 */
package com.miui.mihome.versioncheck;

import com.miui.home.util.AppPreferenceStore;
import com.miui.mihome.MiHomeLog;

class UpdateCheckTask implements Runnable {
    final GrayVersionCheckerActivity activity;

    UpdateCheckTask(GrayVersionCheckerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.updater.isFromLauncherPreference(activity.fromWhere)) {
            activity.updater.fetchUpdateInfo(activity.getApplicationContext());
        }
        // Read even when no fetch ran here, so it reflects whatever last filled the shared
        // UpdateInfo.
        if (activity.updater.getUpdateInfo().checkSucceeded) {
            AppPreferenceStore.setLastVersionCheckDate(activity.getApplicationContext(),
                    GrayVersionCheckerService.formatDate("yyyy-MM-dd"));
            activity.runOnUiThread(new ShowUpdateResultTask(this));
        } else {
            MiHomeLog.logWarning("Version check failure !");
            activity.runOnUiThread(new ShowCheckFailedTask(this));
        }
    }
}
