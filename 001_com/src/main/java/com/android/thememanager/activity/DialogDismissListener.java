/*
 * Clears the theme detail activity's stored alert dialog when that dialog is dismissed, so the
 * activity does not keep a reference to a closed dialog.
 */
package com.android.thememanager.activity;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnDismissListener {
    final ThemeDetailActivity activity;

    DialogDismissListener(ThemeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.mAlertDialog = null;
    }
}
