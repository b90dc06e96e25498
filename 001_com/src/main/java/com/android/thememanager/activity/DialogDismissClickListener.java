/*
 * Click handler that only dismisses its dialog; the WallpaperPopupAdapter reference is stored but
 * not read here.
 */
package com.android.thememanager.activity;

import android.app.Dialog;
import android.view.View;

class DialogDismissClickListener implements android.view.View.OnClickListener {
    DialogDismissClickListener(WallpaperPopupAdapter owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }

    final Dialog dialog;
    final WallpaperPopupAdapter owner;
}
