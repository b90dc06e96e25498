/*
 * Runs the activity's update check on a background thread, then hands the result back to the UI
 * thread, where views may be touched.
 */
package com.miui.mihome.versioncheck;

import com.miui.home.config.UserPreferenceManager;
import com.miui.mihome.MiHomeLogger;

class UpdateCheckRunnable implements Runnable {
    final GrayVersionCheckerActivity activity;

    UpdateCheckRunnable(GrayVersionCheckerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.updateChecker.checkUpdate(activity.getApplicationContext(), activity.fromWhere, activity.versionUpdateLog);
        if (activity.updateChecker.getUpdateInfo().requestDone) {
            // Storing today's date makes the service skip its own check for the rest of the day.
            UserPreferenceManager.setLastVersionCheckDate(activity.getApplicationContext(), 
                GrayVersionCheckerService.formatDate("yyyy-MM-dd"));
            activity.runOnUiThread(new ShowUpdateRunnable(this));
        } else {
            MiHomeLogger.warn("Version check failure !");
            activity.runOnUiThread(new ShowErrorRunnable(this));
        }
    }
}
