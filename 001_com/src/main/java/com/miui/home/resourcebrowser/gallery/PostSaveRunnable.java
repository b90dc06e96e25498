package com.miui.home.resourcebrowser.gallery;

import android.graphics.Bitmap;

/**
 * Once the cropped bitmap is saved, takes it off the view and frees it.
 */
class PostSaveRunnable implements Runnable {
    final CropImageActivity activity;
    final Bitmap croppedImage;

    PostSaveRunnable(CropImageActivity activity, Bitmap croppedImage) {
        this.activity = activity;
        this.croppedImage = croppedImage;
    }

    @Override
    public void run() {
        activity.cropImageView.clear();
        croppedImage.recycle();
    }
}
