/*
 * Handles clicks on the dialog's left text by closing the update activity.
 */
package com.miui.mihome.versioncheck;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final GrayVersionCheckerActivity activity;

    CloseClickListener(GrayVersionCheckerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
