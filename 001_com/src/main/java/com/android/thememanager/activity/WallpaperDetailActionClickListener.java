/*
 * Click handler that asks the wallpaper detail activity to show its operation bar.
 */
package com.android.thememanager.activity;

import android.view.View;

class WallpaperDetailActionClickListener
implements android.view.View.OnClickListener {
    WallpaperDetailActionClickListener(WallpaperDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.showOperationBar();
    }

    final WallpaperDetailActivity activity;
}
