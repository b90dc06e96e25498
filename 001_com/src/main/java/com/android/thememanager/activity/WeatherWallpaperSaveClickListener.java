/*
 * Click handler that sets the given bitmap as the lockscreen or desktop wallpaper, chosen by the
 * activity's isLockscreen flag. The weather wallpaper file path is passed as the URI, and a toast
 * then reports success or failure.
 */
package com.android.thememanager.activity;

import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import com.android.thememanager.util.ThemePaths;
import com.android.thememanager.util.WallpaperHelper;

import java.io.File;

class WeatherWallpaperSaveClickListener
    implements android.view.View.OnClickListener {
    WeatherWallpaperSaveClickListener(WeatherWallpaperDetailActivity weatherwallpaperdetailactivity, Bitmap bitmap) {
        this.activity = weatherwallpaperdetailactivity;
        this.bitmap = bitmap;
    }

    @Override
    public void onClick(View view) {
        // Each branch stores the helper's result in one flag and sets the other to true, so the
        // toast reports just that helper's result.
        boolean flag1 = true;
        boolean flag;
        if (activity.isLockscreen) {
            flag =
                    WallpaperHelper.setLockscreenWallpaper(activity, bitmap, Uri.fromFile(new File(ThemePaths.weatherWallpaperPath)));
            flag1 = true;
        }
        else {
            flag1 =
                    WallpaperHelper.setDesktopWallpaper(activity, bitmap, Uri.fromFile(new File(ThemePaths.weatherWallpaperPath)));
            flag = true;
        }
        if (!flag1 || !flag)
            flag1 = false;
        ThemePaths.showThemeChangedToast(activity, flag1);
    }

    final WeatherWallpaperDetailActivity activity;
    final Bitmap bitmap;
}
