package com.android.thememanager.activity;

import android.graphics.Bitmap;

/**
 * Shows the current image at animation start and hides it at the end.
 */
class WeatherSlideHideListener extends com.actionbarsherlock.internal.nineoldandroids.a.e {
    final WeatherWallpaperDetailActivity activity;

    WeatherSlideHideListener(WeatherWallpaperDetailActivity weatherWallpaperDetailActivity) {
        this.activity = weatherWallpaperDetailActivity;
    }

    @Override
    public void b(com.actionbarsherlock.internal.nineoldandroids.a.F animator) {
        // The current pager position is used without a bounds or null check.
        Bitmap bitmap = this.activity.imageCache.getBitmap((String) this.activity.imagePaths.get(this.activity.viewPager.getCurrentItem()));
        this.activity.imageView.setImageBitmap(bitmap);
        this.activity.imageView.setVisibility(0);
        this.activity.onImageAnimatedShow();
        super.b(animator);
    }

    @Override
    public void c(com.actionbarsherlock.internal.nineoldandroids.a.F animator) {
        this.activity.imageView.setVisibility(8);
        this.activity.onImageAnimatedHide();
        super.c(animator);
    }
}
