/*
 * Animation callbacks that show the current pager image in the activity's overlay image view while
 * an animation runs and hide it afterwards. They notify the activity after showing and after
 * hiding.
 */
package com.android.thememanager.activity;

import android.graphics.Bitmap;

class WeatherSlideHideListener extends com.actionbarsherlock.internal.nineoldandroids.animation.AnimatorListenerAdapter {
    final WeatherWallpaperDetailActivity activity;

    WeatherSlideHideListener(WeatherWallpaperDetailActivity weatherWallpaperDetailActivity) {
        this.activity = weatherWallpaperDetailActivity;
    }

    @Override
    public void onAnimationStart(com.actionbarsherlock.internal.nineoldandroids.animation.Animator animator) {
        // The bitmap is looked up in the image cache by the path at the pager's current index, so
        // imagePaths must hold an entry for that index.
        Bitmap bitmap = this.activity.imageCache.getBitmap((String) this.activity.imagePaths.get(this.activity.viewPager.getCurrentItem()));
        this.activity.imageView.setImageBitmap(bitmap);
        // 0 is View.VISIBLE, and the view is made visible before onImageAnimatedShow is called.
        this.activity.imageView.setVisibility(0);
        this.activity.onImageAnimatedShow();
        super.onAnimationStart(animator);
    }

    @Override
    public void onAnimationEnd(com.actionbarsherlock.internal.nineoldandroids.animation.Animator animator) {
        // 8 is View.GONE, which also takes the view out of layout before onImageAnimatedHide is
        // called.
        this.activity.imageView.setVisibility(8);
        this.activity.onImageAnimatedHide();
        super.onAnimationEnd(animator);
    }
}
