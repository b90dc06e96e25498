/*
 * Runs wallpaper application in two phases. A background thread broadcasts a request to clear the
 * theme adapter and then pauses. After that, onPostExecute applies the activity's current resource
 * on the UI thread, using its resourceType as the apply mask.
 */
package com.android.thememanager.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

class WallpaperApplyTask extends AsyncTask<Void, Void, Void> {
    final WallpaperDetailActivity activity;

    WallpaperApplyTask(WallpaperDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            Intent intent = new Intent("miui.intent.extra.CLEAR_THEME_ADAPTER");
            activity.sendBroadcast(intent);
            // wait one second after the broadcast before applying
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            // An interrupted sleep is only logged, and the apply step still runs in onPostExecute.
            Log.e("WallpaperDetailActivity", "freeMemoryAndApplyWallpaper", e);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // This runs on the UI thread after doInBackground returns, so applyResource may touch
        // views and show toasts.
        activity.applyResource(activity.resourceType, activity.resource);
    }

}
