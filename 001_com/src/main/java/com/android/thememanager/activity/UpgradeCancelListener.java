/*
 * Dialog button handler that dismisses the dialog and then asks the theme resource activity to
 * refresh its info views, so the screen is redrawn after the dialog closes.
 */
package com.android.thememanager.activity;

import android.content.DialogInterface;

class UpgradeCancelListener implements DialogInterface.OnClickListener {
    final ThemeResourceActivity activity;

    UpgradeCancelListener(ThemeResourceActivity themeResourceActivity) {
        this.activity = themeResourceActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        this.activity.refreshInfoViews();
    }
}
