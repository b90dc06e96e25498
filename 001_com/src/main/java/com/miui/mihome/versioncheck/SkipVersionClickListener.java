/*
 * Records the offered version as ignored, so the service stops notifying about it, and then closes
 * the activity.
 */
package com.miui.mihome.versioncheck;

import android.view.View;

class SkipVersionClickListener implements View.OnClickListener {
    final GrayVersionCheckerActivity activity;

    SkipVersionClickListener(GrayVersionCheckerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.updateChecker.skipVersion(activity.getApplicationContext());
        activity.finish();
    }
}
