/*
 * Click handler for a delete dialog's cancel button that only dismisses the dialog and leaves the
 * resource untouched.
 */
package com.android.thememanager.activity;

import android.app.Dialog;
import android.view.View;

class DeleteCancelClickListener implements View.OnClickListener {
    final WallpaperDetailActivity activity;
    final Dialog dialog;

    DeleteCancelClickListener(WallpaperDetailActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
