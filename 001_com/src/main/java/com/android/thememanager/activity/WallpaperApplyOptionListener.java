/*
 * Applies the wallpaper when an apply option is picked. It marks the result as changed and shows
 * progress, then maps the chosen button id to a target flag.
 */
package com.android.thememanager.activity;

class WallpaperApplyOptionListener implements com.android.thememanager.view.ApplyOptionListener {
    final WallpaperDetailActivity activity;

    WallpaperApplyOptionListener(WallpaperDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onApplyOptionSelected(int id) {
        activity.setResultChanged(true);
        activity.showApplyProgress(true);
        // Target flags: 2 desktop, 4 lockscreen, 6 both
        if (id == com.miui.mihome2.R.id.apply_to_desk) {
            activity.applyWallpaper(2L);
        } else if (id == com.miui.mihome2.R.id.apply_to_lock) {
            activity.applyWallpaper(4L);
        } else if (id == com.miui.mihome2.R.id.apply_to_both) {
            // An id that matches none of the three buttons still leaves progress shown and the
            // result marked as changed.
            activity.applyWallpaper(6L);
        }
    }
}
