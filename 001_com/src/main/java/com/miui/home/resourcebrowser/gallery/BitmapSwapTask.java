/*
 * Runnable that swaps a new bitmap into the owning page's image view and recycles the old one. It
 * recenters the view when the view is unscaled, then releases a waiting thread through the latch.
 */
package com.miui.home.resourcebrowser.gallery;

import android.graphics.Bitmap;

import java.util.concurrent.CountDownLatch;

class BitmapSwapTask implements Runnable {

    final Bitmap bitmap;
    final CountDownLatch latch;
    final PhotoPage owner;

    BitmapSwapTask(PhotoPage photoPage, Bitmap bitmap1, CountDownLatch countdownlatch) {
        owner = photoPage;
        bitmap = bitmap1;
        latch = countdownlatch;
    }

    @Override
    public void run() {
        // Skipping null and the bitmap already shown keeps the code from recycling the bitmap that
        // is still in use.
        if (bitmap != owner.host.mBitmap && bitmap != null) {
            owner.host.imageView.setBitmap(bitmap, true);
            owner.host.mBitmap.recycle();
            owner.host.mBitmap = bitmap;
        }
        if (owner.host.imageView.getScale() == 1F) {
            owner.host.imageView.center(true, true);
        }
        // Counted down even when no swap happened, so a thread waiting on the latch is released.
        latch.countDown();
    }
}
