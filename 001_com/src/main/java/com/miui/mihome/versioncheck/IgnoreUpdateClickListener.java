/*
 * Click listener that records the updater's current target version as ignored, using the
 * application context, then closes the checker activity.
 */
package com.miui.mihome.versioncheck;

import android.view.View;

class IgnoreUpdateClickListener implements View.OnClickListener {
    final GrayVersionCheckerActivity activity;

    IgnoreUpdateClickListener(GrayVersionCheckerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.updater.saveIgnoredVersion(activity
                .getApplicationContext());
        activity.finish();
    }
}
