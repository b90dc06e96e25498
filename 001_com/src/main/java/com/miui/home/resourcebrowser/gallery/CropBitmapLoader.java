/*
 * Posts an ApplyBitmapTask carrying the activity's current bitmap to the activity's handler, waits
 * on a one-count latch until that task has run, then runs face detection on the calling thread.
 */
package com.miui.home.resourcebrowser.gallery;

import android.graphics.Bitmap;

import java.util.concurrent.CountDownLatch;

class CropBitmapLoader implements Runnable{
    final CropImageActivity activity;

    CropBitmapLoader(CropImageActivity activity) {
        this.activity = activity;
    }

    public void run() {
        CountDownLatch waitLoadingTaskFinishedSignal = new CountDownLatch(1);
        final Bitmap bitmap = activity.mBitmap;

        activity.mHandler.post(new ApplyBitmapTask(this, bitmap, waitLoadingTaskFinishedSignal));
        try {
            // If this ran on the handler's own looper thread, the posted task could not run and
            // this wait would never end.
            waitLoadingTaskFinishedSignal.await();
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }

        activity.faceDetectionTask.run();
    }
}
