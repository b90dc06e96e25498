package com.android.launcher2;

import android.os.AsyncTask;
import android.util.Log;

class DelayedLoadTask extends AsyncTask<Void, Void, Void> {
    final WorkspaceLoader owner;

    DelayedLoadTask(WorkspaceLoader workspaceLoader) {
        this.owner = workspaceLoader;
    }

    protected Void doInBackground(Void... paramVarArgs) {
        try {
            // Sleeps one second, then installs; an interruption skips the install and is only
            // logged.
            Thread.sleep(1000);
            owner.presetAppInfo.install(owner.presetAppInfo.launcher);
        } catch (InterruptedException ex) {
            Log.e(PresetAppInfo.TAG, "InterruptedException", ex);
        }
        return null;
    }

    /**
     * Runs on the main thread after the background step, so state and the icon can be updated
     * here.
     */
    protected void onPostExecute(Void paramVoid) {
        owner.presetAppInfo.isDownloaded = true;
        owner.presetAppInfo.isDownloading = false;
        owner.presetAppInfo.presetAppIcon.updateState();
        owner.presetAppInfo.releaseDownload();
    }
}
