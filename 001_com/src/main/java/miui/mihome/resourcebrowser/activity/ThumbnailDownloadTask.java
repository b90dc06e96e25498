/*
 * One thumbnail download started by ThumbnailQueue: the background step fetches the entry unless
 * its local file exists, and the UI-thread step updates the queue's bookkeeping and starts the
 * next queued download.
 */
package miui.mihome.resourcebrowser.activity;

import android.os.AsyncTask;
import android.util.Log;

import java.io.File;

import miui.mihome.resourcebrowser.controller.online.ResourceDownloader;
import miui.mihome.resourcebrowser.model.PathEntry;
import miui.mihome.resourcebrowser.util.ResourceDebug;

class ThumbnailDownloadTask extends AsyncTask {
    final PathEntry entry;
    final ThumbnailQueue manager;

    ThumbnailDownloadTask(ThumbnailQueue manager, PathEntry pathEntry) {
        this.manager = manager;
        entry = pathEntry;
    }

    protected Object doInBackground(Object[] params) {
        return doInBackground((Void[]) params);
    }

    protected void onPostExecute(Object result) {
        finishTask((Void) result);
    }

    protected Void doInBackground(Void... voids) {
        // When the local file exists the download is skipped, but finishTask still runs and
        // records the time.
        if (!new File(entry.getLocalPath()).exists()) {
            new ResourceDownloader(entry.getOnlinePath()).downloadAll(entry);
        }
        return null;
    }

    protected void finishTask(Void unused) {
        manager.owner.notifyDataSetChanged();
        manager.runningEntries.remove(entry);
        // The time map is emptied once it exceeds 50 entries, so it holds at most 51; cleared
        // entries may download again without the wait.
        if (manager.lastDownloadTimes.size() > 50) {
            manager.lastDownloadTimes.clear();
        }
        manager.lastDownloadTimes.put(entry, Long.valueOf(System.currentTimeMillis()));
        ThumbnailQueue thumbnailQueue = manager;
        // Frees a slot before startNextTask below, which would otherwise see the queue at its cap.
        thumbnailQueue.executingCount -= 1;
        if (ResourceDebug.DEBUG) {
            Log.d("MiHomeLog-Theme",
                    (new StringBuilder("Finish one thumbnail downloading task: RemainTaskNumber=")).append(
                            manager.pendingEntries.size()).append(" ExecutingThreadNumber=")
                            .append(manager.executingCount).toString());
        }
        manager.startNextTask();
    }

    protected void onCancelled() {
        // Cancellation is rejected because the slot count and running set are released only in
        // finishTask.
        throw new RuntimeException("Thumbnail downloading task can not be cancelled!");
    }
}
