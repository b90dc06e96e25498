/*
 * Throttles thumbnail downloads for a BaseResourceAdapter. Requested entries wait in an
 * access-ordered map, and startNextDownload launches a ThumbnailDownloadTask for the most recently
 * requested one while fewer tasks than the limit are running. Entries already downloading are not
 * queued again, and entries whose recorded last download is under 30 seconds old are dropped.
 */
package miui.mihome.resourcebrowser.activity;

import android.util.Log;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import miui.mihome.resourcebrowser.model.PathEntry;
import miui.mihome.resourcebrowser.util.ResourceConfig;

class ThumbnailDownloadQueue {
    /**
     * Upper bound on running tasks: the configured limit in debug builds, otherwise 3.
     */
    private final int maxConcurrentTasks;

    final BaseResourceAdapter owner;
    /**
     * Used as an ordered set; values are always null.
     */
    Map pendingEntries;
    /**
     * Entries handed to a download task; enqueue ignores these.
     */
    Set activeEntries;
    /**
     * Last download time in milliseconds, keyed by entry; read here to skip repeats.
     */
    Map lastDownloadTimes;
    /**
     * Compared with maxConcurrentTasks before each launch.
     */
    int runningTaskCount;

    ThumbnailDownloadQueue(BaseResourceAdapter owner) {
        this.owner = owner;

        maxConcurrentTasks = ResourceConfig.DEBUG ? ResourceConfig.getThumbnailTaskLimit() : 3;

        // Access order true makes put on an existing key move it to the tail, so a repeated
        // request becomes the next one taken.
        pendingEntries = new LinkedHashMap(0, 0.75F, true);
        activeEntries = new LinkedHashSet();
        lastDownloadTimes = new HashMap();
        runningTaskCount = 0;
    }

    public void enqueue(PathEntry entry) {
        // An entry already pending is not duplicated, only moved to the tail.
        if (!activeEntries.contains(entry)) {
            pendingEntries.put(entry, null);
            this.startNextDownload();
        }
    }

    /**
     * Clears only waiting entries; tasks already started keep running and stay counted.
     */
    public void clean() {
        pendingEntries.clear();
    }

    // takes the most recently requested entry out of the access-ordered map
    private PathEntry takeLastPending() {
        PathEntry entry = null;
        Iterator i = pendingEntries.keySet().iterator();
        while (i.hasNext()) {
            entry = (PathEntry) i.next();
        }
        // Removes the last key returned; an empty map would make this throw, which
        // startNextDownload rules out before calling.
        i.remove();
        return entry;
    }

    final void startNextDownload() {
        if (pendingEntries.isEmpty() || runningTaskCount >= maxConcurrentTasks) {
            return;
        }

        PathEntry entry = this.takeLastPending();
        if (entry == null) {
            return;
        }

        // An entry downloaded less than 30000 ms ago is dropped, not requeued. It was already
        // taken out of the pending map, and the next one is tried in its place.
        Long lastDownloadTime = (Long) lastDownloadTimes.get(entry);
        if (lastDownloadTime != null
                && (System.currentTimeMillis() - lastDownloadTime < 30000L)) {
            if (ResourceConfig.DEBUG) {
                Log.d("Theme", "Interval of thumbnail downloading is too short: cancelled");
            }
            // Each skipped entry shrinks the pending map, so this recursion ends after at most one
            // call per pending entry.
            this.startNextDownload();
        } else {
            // Marked active and counted before the task starts, so later calls see the entry as
            // busy and respect the limit.
            activeEntries.add(entry);
            runningTaskCount++;
            new ThumbnailDownloadTask(this, entry).execute(new Void[0]);
            if (ResourceConfig.DEBUG) {
                Log.d("Theme",
                        "Start one thumbnail downloading task:" + " RemainTaskNumber="
                                + pendingEntries.size() + " ExecutingThreadNumber="
                                + runningTaskCount);
            }
        }
    }
}
