package com.miui.home.resourcebrowser.gallery;

import android.graphics.Bitmap;

/**
 * Saves or applies the cropped bitmap, off the UI thread.
 */
class SaveImageRunnable implements Runnable {
    final CropImageActivity activity;
    final Bitmap croppedImage;

    SaveImageRunnable(CropImageActivity activity, Bitmap croppedImage) {
        this.activity = activity;
        this.croppedImage = croppedImage;
    }

    @Override
    public void run() {
        activity.applyCroppedImage(croppedImage);
    }
}
