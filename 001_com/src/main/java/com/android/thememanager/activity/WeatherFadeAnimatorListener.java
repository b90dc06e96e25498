/*
 * Handles the fade animation on the weather wallpaper screen. When the animation starts, it covers
 * the view with the bitmap of the current preview and enters fullscreen. When it ends, it hides
 * the cover and the action bar.
 */
package com.android.thememanager.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.actionbarsherlock.internal.nineoldandroids.animation.Animator;
import com.actionbarsherlock.internal.nineoldandroids.animation.AnimatorListenerAdapter;

class WeatherFadeAnimatorListener extends AnimatorListenerAdapter {
   final WeatherWallpaperDetailActivity activity;

   WeatherFadeAnimatorListener(WeatherWallpaperDetailActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onAnimationEnd(Animator animator) {
      this.activity.coverView.setVisibility(View.GONE);
      this.activity.hideActionBar();
      super.onAnimationEnd(animator);
   }

   @Override
   public void onAnimationStart(Animator animator) {
      // The pager's current index selects the preview path, so it must lie within previewEntries.
      String path = (String)this.activity.previewEntries.get(this.activity.previewView.getCurrentIndex());
      Bitmap bitmap = this.activity.previewLoader.loadBitmap(path);
      this.activity.coverView.setImageBitmap(bitmap);
      this.activity.coverView.setVisibility(View.VISIBLE);
      this.activity.enterFullscreen();
      super.onAnimationStart(animator);
   }
}
