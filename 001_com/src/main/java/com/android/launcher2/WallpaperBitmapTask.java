/*
 * Background task that copies the current static wallpaper into an RGB_565 bitmap on the drag
 * layer, records the wallpaper's width and height there, and rescales the copy to the display
 * height when the two differ. It writes the dragLayer fields from the worker thread. Nothing is
 * done when a live wallpaper is set or when no wallpaper drawable is available.
 */
package com.android.launcher2;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

import com.xiaomi.common.library.util.WallpaperUtils;

class WallpaperBitmapTask extends AsyncTask<Void, Void, Void>
{
  final DragLayer dragLayer;

  WallpaperBitmapTask(DragLayer paramDragLayer)
  {
    dragLayer = paramDragLayer;
  }

  protected Void doInBackground(Void[] paramArrayOfVoid)
  {
    // getWallpaperInfo is null for a static wallpaper, so live wallpapers skip the copy entirely.
    if (dragLayer.wallpaperManager.getWallpaperInfo() == null)
    {
      Drawable localDrawable = WallpaperUtils.getWallpaperDrawable(dragLayer.wallpaperManager);
      if (localDrawable == null)
        return null;
      Bitmap localBitmap1 = ((BitmapDrawable)localDrawable).getBitmap();
      dragLayer.wallpaperWidth = localBitmap1.getWidth();
      dragLayer.wallpaperHeight = localBitmap1.getHeight();
      // RGB_565 stores no alpha channel and uses two bytes per pixel, half the memory of
      // ARGB_8888.
      dragLayer.wallpaperBitmap = Bitmap.createBitmap(dragLayer.wallpaperWidth, dragLayer.wallpaperHeight, Bitmap.Config.RGB_565);
      // Tagging the bitmap with the display density keeps it from being density-scaled when it is
      // drawn.
      dragLayer.wallpaperBitmap.setDensity(dragLayer.getResources().getDisplayMetrics().densityDpi);
      Canvas localCanvas = new Canvas();
      localCanvas.setBitmap(dragLayer.wallpaperBitmap);
      Paint localPaint = new Paint();
      localPaint.setFilterBitmap(true);
      localCanvas.drawBitmap(localBitmap1, 0.0F, 0.0F, localPaint);
      // Only the height is compared and the width is kept, so a 1440x2560 wallpaper on a 1920-high
      // display becomes 1440x1920, stretched vertically only.
      if (dragLayer.wallpaperBitmap.getHeight() != dragLayer.displaySize.y)
      {
        int i = dragLayer.wallpaperWidth;
        int j = dragLayer.displaySize.y;
        Bitmap localBitmap2 = dragLayer.wallpaperBitmap;
        dragLayer.wallpaperBitmap = Bitmap.createScaledBitmap(localBitmap2, i, j, true);
      }
    }
    // The return value is unused; the task's effect is the fields it writes on dragLayer.
    return null;
  }
}
