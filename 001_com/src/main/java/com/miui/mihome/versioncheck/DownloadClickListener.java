/*
 * Starts the APK download and then closes the activity; it passes the application context because
 * the download receiver must outlive the finished activity.
 */
package com.miui.mihome.versioncheck;

import android.view.View;

class DownloadClickListener implements View.OnClickListener {
    final GrayVersionCheckerActivity activity;

    DownloadClickListener(GrayVersionCheckerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.updateChecker.startDownload(activity.getApplicationContext());
        activity.finish();
    }
}
