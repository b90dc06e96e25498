/*
 * Button handler that either saves or applies a weather wallpaper bitmap, using the file at
 * ThemeUtils.defaultWallpaperPath2 as the target. It then shows the theme-changed toast with the
 * combined outcome.
 */
package com.android.thememanager.activity;

import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import com.android.thememanager.util.ThemeUtils;
import com.android.thememanager.util.WallpaperHelper;

import java.io.File;

class WallpaperSaveListener implements View.OnClickListener {
    final WeatherWallpaperDetailActivity activity;
    final Bitmap bitmap;

    WallpaperSaveListener(WeatherWallpaperDetailActivity weatherWallpaperDetailActivity, Bitmap bitmap) {
        this.activity = weatherWallpaperDetailActivity;
        this.bitmap = bitmap;
    }

    @Override
    public void onClick(View view) {
        boolean applied;
        boolean saved;
        // Only one of the two operations runs, and the flag for the skipped one is forced to true,
        // so the toast reflects just the attempted operation. For example, if saveOnly is set and
        // saveBitmap returns false, the toast receives false.
        if (this.activity.saveOnly) {
            applied = true;
            saved = WallpaperHelper.saveBitmap(this.activity, this.bitmap, Uri.fromFile(new File(ThemeUtils.defaultWallpaperPath2)));
        } else {
            applied = WallpaperHelper.applyBitmap(this.activity, this.bitmap, Uri.fromFile(new File(ThemeUtils.defaultWallpaperPath2)));
            saved = true;
        }
        ThemeUtils.showThemeChangedToast(this.activity, (applied && saved));
    }
}
