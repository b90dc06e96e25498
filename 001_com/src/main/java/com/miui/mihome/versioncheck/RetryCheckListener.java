/*
 * Click listener that shows the checking state, then runs the activity's showLogRunnable on a new
 * named thread, keeping the check off the UI thread.
 */
package com.miui.mihome.versioncheck;

import android.view.View;

class RetryCheckListener implements View.OnClickListener {
    final GrayVersionCheckerActivity activity;

    RetryCheckListener(GrayVersionCheckerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showChecking();
        Thread t = new Thread(null, activity.showLogRunnable,
                "ShowUpdateLogThread");
        t.start();
    }
}
