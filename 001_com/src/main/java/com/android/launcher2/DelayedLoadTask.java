/*
 * Runs a preset app's install step off the main thread after a one-second pause. Afterwards, on
 * the main thread, it marks the download finished, shows completion on the app's icon and releases
 * the download.
 */
package com.android.launcher2;

import android.os.AsyncTask;
import android.util.Log;

class DelayedLoadTask extends AsyncTask<Void, Void, Void> {
    final PresetAppDownloadReceiver owner;

    DelayedLoadTask(PresetAppDownloadReceiver workspaceLoader) {
        this.owner = workspaceLoader;
    }

    protected Void doInBackground(Void... params) {
        try {
            // If the sleep is interrupted, install is skipped, but onPostExecute still marks the
            // item downloaded.
            Thread.sleep(1000);
            owner.widgetInfo.install(owner.widgetInfo.launcher);
        } catch (InterruptedException ex) {
            Log.e(PresetAppInfo.TAG, "InterruptedException", ex);
        }
        return null;
    }

    protected void onPostExecute(Void result) {
        owner.widgetInfo.isDownloaded = true;
        owner.widgetInfo.isDownloading = false;
        owner.widgetInfo.presetAppIcon.showComplete();
        owner.widgetInfo.releaseDownload();
    }
}
