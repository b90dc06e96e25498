/*
 * Handles a tap on the state text by switching the activity back to its checking view and
 * rerunning the shared check runnable on a new thread.
 */
package com.miui.mihome.versioncheck;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final GrayVersionCheckerActivity activity;

    RetryClickListener(GrayVersionCheckerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showChecking();
        new Thread(null, activity.updateRunnable, "ShowUpdateLogThread").start();
    }
}
