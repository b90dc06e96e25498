/*
 * Writes a bitmap to a file on a worker thread and can then announce that the save finished.
 * doInBackground saves and recycles the bitmap. onPostExecute runs on the main thread and sends a
 * broadcast only when notifyShare is true.
 */
package com.miui.home.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;

final class BitmapSaveTask extends AsyncTask<Void, Void, Void> {
    final Bitmap bitmap;
    final String path;
    final boolean notifyShare;
    final Context context;

    final Bitmap.CompressFormat format;
    final int quality;

    BitmapSaveTask(Bitmap bitmap, String path, Bitmap.CompressFormat format, int quality, boolean notifyShare, Context context) {
        this.bitmap = bitmap;
        this.path = path;
        this.format = format;
        this.quality = quality;
        this.notifyShare = notifyShare;
        this.context = context;
    }

    @Override
    protected Void doInBackground(Void... params) {
        ScreenShotHelper.saveBitmapToFile(bitmap, path, format, quality);
        // After this the bitmap is recycled, so the caller must not draw or reuse it once the task
        // has been executed.
        bitmap.recycle();
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        if (notifyShare) {
            Intent intent = new Intent("miui.intent.extra.SHOT_SCREEN_FOR_SHARE_COMPLETED");
            context.sendBroadcast(intent);
        }
    }
}
