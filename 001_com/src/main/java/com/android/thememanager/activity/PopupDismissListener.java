/*
 * Receives dismissal of a popup shown by a wallpaper menu click listener; dismissing takes no
 * action.
 */
package com.android.thememanager.activity;

import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {
    
    final WallpaperMenuClickListener host;

    PopupDismissListener(WallpaperMenuClickListener host) {
        this.host = host;
    }

    @Override
    public void onDismiss() {
    }
}
