/*
 * When its dialog is dismissed, applies the image at the stored path through ThemeWallpaperUtils
 * with flag 4 (lock screen), as not imported and without forced cropping.
 */
package com.android.thememanager.util;

import android.app.Activity;
import android.content.DialogInterface;

final class DismissApplyListener implements DialogInterface.OnDismissListener {
    final Activity activity;
    final String path;

    DismissApplyListener(Activity activity, String path) {
        this.activity = activity;
        this.path = path;
    }

    public void onDismiss(DialogInterface dialog) {
        ThemeWallpaperUtils.applyThemeFromPath(this.activity, 4, this.path, false, false);
    }
}
