package com.xiaomi.common.library.image;

import android.graphics.Bitmap;
import android.util.Log;

import android.os.AsyncTask;

import java.lang.ref.WeakReference;

/**
 * 处理bitmap任务
 * <p/>
 */
class BitmapWorkerTask extends AsyncTask<ImageRequest, Void, Bitmap> {
    /**
     * Weak so the task does not keep a discarded view alive.
     */
    private WeakReference<ImageCallback> imageViewRef;
    final ImageWorker imageWorker;
    private ImageRequest request;

    public BitmapWorkerTask(ImageWorker imageService, ImageCallback imageView) {
        imageWorker = imageService;
        // 若view为空，则引用也为空
        imageViewRef = imageView != null ? new WeakReference<ImageCallback>(imageView) : null;
    }

    /**
     * Background executing block, will be executed in the thread pool.
     *
     * @param objects The parameters of the task
     * @return Null for cancellation.
     */
    @Override
    protected Bitmap doInBackground(final ImageRequest... objects) {
        return decodeBitmap(objects);
    }

    protected Bitmap decodeBitmap(final ImageRequest... objects) {
        // Only the first request is used; extra arguments are ignored.
        request = objects[0];
        final String dataKey = request.getKey();

        if (ImageWorkerConfig.DEBUG) {
            Log.d("ImageWorker", "doInBackground - starting work"
                    + "   request info = " + request.toString());
        }

        Bitmap bitmap = null;

        // Wait here if work is paused and the task is not cancelled
        synchronized (imageWorker.lock) {
            // Waits until resume or cancel; handleCancelled's notifyAll wakes cancelled tasks.
            while (imageWorker.paused && !isCancelled()) {
                try {
                    imageWorker.lock.wait();
                } catch (InterruptedException e) {
                }
            }
        }

        // If the image cache is available and this task has not been cancelled by another
        // thread and the ImageView that was originally bound to this task is still bound back
        // to this task and our "exit early" flag is not set, try and fetch the bitmap from
        // the cache
        if (imageWorker.memoryCache != null && !isCancelled()
                && (imageViewRef == null || getAttachedImageView() != null)
                && !imageWorker.exitTasksEarly) {
            // Another task may already have decoded this key while this one was queued.
            bitmap = imageWorker.memoryCache.getFromMemory(dataKey);

        }

        // If the bitmap was not found in the cache, then fetch it
        if (bitmap == null && !isCancelled()
                && (imageViewRef == null || getAttachedImageView() != null)
                && !imageWorker.exitTasksEarly) {
            bitmap = imageWorker.processBitmap(request);
        }

        // If the bitmap was processed and the image cache is available, then add the processed
        // bitmap to the cache for future use. Note we don't check if the task was cancelled
        // here, if it was, and the thread is still running, we may as well add the processed
        // bitmap to our cache as it might be used again in the future
        if (bitmap != null && imageWorker.memoryCache != null) {
            // Cached even if cancelled, since another request may reuse it.
            imageWorker.memoryCache.addToCache(true, dataKey, bitmap, false);
        }

        if (ImageWorkerConfig.DEBUG) {
            Log.d("ImageWorker", "doInBackground - finished work");
        }

        return bitmap;

    }

    /**
     * Called when the processing is complete and the final bitmap should be set on the ImageView.
     *
     * @param bitmap
     */
    @Override
    protected void onPostExecute(Bitmap bitmap) {
        setBitmapResult(bitmap);
    }

    protected void setBitmapResult(Bitmap bitmap) {
        if (ImageWorkerConfig.DEBUG) {
            if (bitmap != null) {
                Log.d("ImageWorker", "onPostExecute ******************************"
                        + "    bitmap = [" + bitmap.getWidth() + "," + bitmap.getHeight() + "]");
            } else {
                Log.d("ImageWorker", "onPostExecute ******************************"
                        + "    bitmap = " + bitmap);
            }
        }
        // A cancelled or exiting task never delivers its bitmap, even if decoded.
        if (isCancelled() || imageWorker.exitTasksEarly) {
            bitmap = null;
        }

        final ImageCallback imageView = getAttachedImageView();
        if (ImageWorkerConfig.DEBUG) {
            Log.d("ImageWorker", "onPostExecute ******************************"
                    + "    imageView = " + imageView);
        }

        if (bitmap != null && imageView != null) {
            if (ImageWorkerConfig.DEBUG) {
                Log.d("ImageWorker", "onPostExecute - setting bitmap");
            }
            imageWorker.setImageBitmap(request, imageView, bitmap);
        }

    }

    /**
     * Called when the task has been cancelled.
     *
     * @param bitmap
     */
    @Override
    protected void onCancelled(Bitmap bitmap) {
        handleCancelled(bitmap);
    }

    protected void handleCancelled(Bitmap bitmap) {

        // Notify after cancel so a task blocked in the pause loop rechecks isCancelled.
        super.onCancelled(bitmap);
        synchronized (imageWorker.lock) {
            imageWorker.lock.notifyAll();
        }
    }


    /**
     * Returns the ImageView associated with this task as long as the ImageView's task still
     * points to this task as well. Returns null otherwise.
     *
     * @return
     */
    private ImageCallback getAttachedImageView() {
        if (imageViewRef != null) {
            final ImageCallback imageView = imageViewRef.get();
            // A view rebound to a newer task no longer matches, so stale results are dropped.
            final BitmapWorkerTask worker = ImageWorker.getBitmapWorkerTask(request, imageView);

            // 当前的worker和请求的worker相同
            if (this == worker) {
                return imageView;
            }
        }
        return null;

    }
}
