/*
 * Animation callbacks that put the current pager image into the overlay image view for the length
 * of an animation, after first checking that an image exists. The result of that check is kept in
 * noImage between the start and end callbacks. The end callback therefore hides the view and
 * notifies the activity only when the start callback showed an image.
 */
package com.android.thememanager.activity;

import android.graphics.Bitmap;

class WeatherSlideShowListener extends com.actionbarsherlock.internal.nineoldandroids.animation.AnimatorListenerAdapter {
    final WeatherWallpaperDetailActivity activity;
    boolean noImage = false;

    WeatherSlideShowListener(WeatherWallpaperDetailActivity weatherWallpaperDetailActivity) {
        this.activity = weatherWallpaperDetailActivity;
    }

    @Override
    public void onAnimationStart(com.actionbarsherlock.internal.nineoldandroids.animation.Animator animator) {
        int currentItem = this.activity.viewPager.getCurrentItem();
        // True when the index falls outside imagePaths, the path is null, or the activity has no
        // preview. For example, index 3 with three paths gives true, so nothing is shown.
        this.noImage = currentItem < 0 || currentItem >= this.activity.imagePaths.size() || this.activity.imagePaths.get(currentItem) == null || !this.activity.hasPreview();
        if (!this.noImage) {
            Bitmap bitmap = this.activity.imageCache.getBitmap((String) this.activity.imagePaths.get(currentItem));
            this.activity.imageView.setImageBitmap(bitmap);
            this.activity.imageView.setVisibility(0);
            this.activity.onSlideShown();
        }
        super.onAnimationStart(animator);
    }

    @Override
    public void onAnimationEnd(com.actionbarsherlock.internal.nineoldandroids.animation.Animator animator) {
        // Reads the flag set at start, so the start and end calls must come from the same
        // animation run for the hide to match the show.
        if (!this.noImage) {
            this.activity.imageView.setVisibility(8);
            this.activity.onSlideHidden();
        }
        super.onAnimationEnd(animator);
    }
}
