package com.xiaomi.common.library.image;

import android.graphics.drawable.BitmapDrawable;

import java.lang.ref.WeakReference;

/**
 * BitmapDrawable that keeps a weak reference to its loading task.
 *
 */
class RecyclingBitmapDrawable extends BitmapDrawable {
    private WeakReference<ImageWorker.BitmapWorkerTask> taskRef;

    public ImageWorker.BitmapWorkerTask getBitmapWorkerTask() {
        // Weak so a finished task is not kept alive by the drawable; may return null.
        return taskRef == null ? null : taskRef.get();
    }
}
