/*
 * Loads the current wallpaper bitmap into the drag layer on a background thread, scaling it to the
 * screen height. Afterwards it redraws the layer and reapplies the wallpaper offset on the UI
 * thread.
 */
package com.android.launcher2;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;

class DragLayerBackgroundTask
        extends AsyncTask<Void, Void, Void> {

    final DragLayer layer;

    DragLayerBackgroundTask(DragLayer dragLayer) {
        layer = dragLayer;
    }

    @Override
    protected void onPostExecute(Void void2) {
        super.onPostExecute(void2);
        layer.invalidate();
        layer.applyWallpaperOffset();
    }

    @Override
    protected Void doInBackground(Void avoid[]) {
        // The cast needs the wallpaper drawable to be a BitmapDrawable; a null drawable leaves the
        // layer's wallpaper fields unchanged.
        BitmapDrawable bitmapDrawable = (BitmapDrawable)layer.wallpaperManager.getDrawable();
        if(bitmapDrawable != null) {
            layer.wallpaperBitmap = bitmapDrawable.getBitmap();
            layer.wallpaperWidth = layer.wallpaperBitmap.getWidth();
            // Only the height is scaled: a 1080x1920 wallpaper on a 2000-pixel-tall screen becomes
            // 1080x2000, and wallpaperWidth keeps the source width.
            if(layer.wallpaperBitmap.getHeight() != layer.screenSize.y) {
                layer.wallpaperBitmap = Bitmap.createScaledBitmap(layer.wallpaperBitmap, layer.wallpaperWidth, layer.screenSize.y, true);
            }
            layer.wallpaperHeight = layer.wallpaperBitmap.getHeight();
        }
        return null;
    }
}
