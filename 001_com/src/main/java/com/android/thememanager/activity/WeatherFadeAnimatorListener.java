package com.android.thememanager.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.actionbarsherlock.internal.nineoldandroids.a.F;
import com.actionbarsherlock.internal.nineoldandroids.a.e;

/**
 * Shows the current preview as a cover in b and hides it again in c.
 */
class WeatherFadeAnimatorListener extends e {
   final WeatherWallpaperDetailActivity activity;

   WeatherFadeAnimatorListener(WeatherWallpaperDetailActivity activity) {
      this.activity = activity;
   }

   @Override
   public void c(F animator) {
      this.activity.coverView.setVisibility(View.GONE);
      this.activity.hideActionBar();
      super.c(animator);
   }

   @Override
   public void b(F animator) {
      String path = (String)this.activity.previewEntries.get(this.activity.previewView.getCurrentIndex());
      Bitmap bitmap = this.activity.previewLoader.loadBitmap(path);
      this.activity.coverView.setImageBitmap(bitmap);
      this.activity.coverView.setVisibility(View.VISIBLE);
      this.activity.enterFullscreen();
      super.b(animator);
   }
}
