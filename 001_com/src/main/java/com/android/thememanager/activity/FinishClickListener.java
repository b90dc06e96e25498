/*
 * Dialog button handler that finishes the owning ThemeDetailActivity whichever button was pressed,
 * since which is ignored.
 */
package com.android.thememanager.activity;

import android.content.DialogInterface;

class FinishClickListener implements DialogInterface.OnClickListener {
    final ThemeDetailActivity activity;

    FinishClickListener(ThemeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
