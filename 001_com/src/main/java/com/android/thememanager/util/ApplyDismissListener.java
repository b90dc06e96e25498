/*
 * When its dialog is dismissed, applies the image at path with flag 4, which WallpaperHelper
 * treats as the lockscreen, and lets it decide whether to crop.
 */
package com.android.thememanager.util;

import android.app.Activity;
import android.content.DialogInterface;

final class ApplyDismissListener implements DialogInterface.OnDismissListener
{
    final Activity activity;
    final String path;

    ApplyDismissListener(Activity activity, String path)
    {
        this.activity = activity;
        this.path = path;
    }

    @Override
    public void onDismiss(DialogInterface dialog)
    {
        WallpaperHelper.applyFromPath(activity, 4L, path, false, false);
    }
}
