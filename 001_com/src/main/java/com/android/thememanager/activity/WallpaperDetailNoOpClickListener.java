/*
 * Click listener whose onClick does nothing; the activity reference is stored but unused.
 */
package com.android.thememanager.activity;

import android.view.View;

class WallpaperDetailNoOpClickListener
implements android.view.View.OnClickListener {
    WallpaperDetailNoOpClickListener(WallpaperDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Intentionally does nothing.
    }

    final WallpaperDetailActivity activity;
}
