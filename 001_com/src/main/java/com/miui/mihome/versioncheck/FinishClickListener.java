/*
 * Click listener that closes the given checker activity by calling finish, whichever view was
 * clicked.
 */
package com.miui.mihome.versioncheck;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final GrayVersionCheckerActivity activity;

    FinishClickListener(GrayVersionCheckerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
