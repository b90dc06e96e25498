/*
 * Handles the preview animation on the weather wallpaper screen. When the animation starts, it
 * decides whether a valid current preview exists; if so, it shows that preview's bitmap on the
 * cover view and leaves fullscreen. When it ends, it hides the cover and focuses the previews, but
 * only if the start step found a preview.
 */
package com.android.thememanager.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.actionbarsherlock.internal.nineoldandroids.animation.Animator;
import com.actionbarsherlock.internal.nineoldandroids.animation.AnimatorListenerAdapter;

class WeatherPreviewAnimatorListener extends AnimatorListenerAdapter {
   // true when no preview can be shown, so the cover view is left untouched
   boolean hidden = false;
   final WeatherWallpaperDetailActivity activity;

   WeatherPreviewAnimatorListener(WeatherWallpaperDetailActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onAnimationEnd(Animator animator) {
      // hidden is set at animation start, so this listener needs a start before each end of the
      // same animation.
      if (!this.hidden) {
         this.activity.coverView.setVisibility(View.GONE);
         this.activity.focusPreviews();
      }

      super.onAnimationEnd(animator);
   }

   @Override
   public void onAnimationStart(Animator animator) {
      int index = this.activity.previewView.getCurrentIndex();
      // The index must fall within previewEntries and point to a non-null path, and the activity's
      // consistency check must pass. For example, with 3 entries an index of 3 sets hidden to
      // true, and the cover and focus steps are skipped.
      this.hidden = index < 0 || index >= this.activity.previewEntries.size() || this.activity.previewEntries.get(index) == null || !this.activity.checkPreviewConsistency();

      if (!this.hidden) {
         String path = (String)this.activity.previewEntries.get(index);
         Bitmap bitmap = this.activity.previewLoader.loadBitmap(path);
         this.activity.coverView.setImageBitmap(bitmap);
         this.activity.coverView.setVisibility(View.VISIBLE);
         this.activity.exitFullscreen();
      }

      super.onAnimationStart(animator);
   }
}
