/*
 * Runs on the activity's handler to swap a newly loaded bitmap into the crop view and recycle the
 * one it replaces. It then recentres the image when it is not zoomed, and releases the thread
 * waiting on the latch.
 */
package com.miui.home.resourcebrowser.gallery;

import android.graphics.Bitmap;

import java.util.concurrent.CountDownLatch;

class ApplyBitmapTask implements Runnable{
    final CropBitmapLoader owner;
    final Bitmap bitmap;
    final CountDownLatch latch;

    ApplyBitmapTask(CropBitmapLoader owner, Bitmap bitmap, CountDownLatch latch) {
        this.owner = owner;
        this.bitmap = bitmap;
        this.latch = latch;
    }

    public void run() {
        if (bitmap != owner.activity.mBitmap && bitmap != null) {
            owner.activity.cropImageView.setBitmap(bitmap, true);
            owner.activity.mBitmap.recycle();
            owner.activity.mBitmap = bitmap;
        }
        if (owner.activity.cropImageView.getScale() == 1F) {
            owner.activity.cropImageView.centerImage(true, true);
        }
        latch.countDown();
    }
}
