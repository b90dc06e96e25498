/*
 * Dialog button handler that finishes the activity reached through the given detail dialog
 * listener. It does this only when built with finishOnClick true; otherwise the click does nothing
 * here.
 */
package com.android.thememanager.activity;

import android.content.DialogInterface;

class FinishDialogClickListener implements DialogInterface.OnClickListener {
    final ThemeDetailDialogListener listener;
    final boolean finishOnClick;

    FinishDialogClickListener(ThemeDetailDialogListener listener, boolean finishOnClick) {
        this.listener = listener;
        this.finishOnClick = finishOnClick;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (finishOnClick) {
            listener.activity.finish();
        }
    }
}
