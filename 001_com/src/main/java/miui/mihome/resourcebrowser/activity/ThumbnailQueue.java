/*
 * Thumbnail download queue with a cap on concurrent tasks. add queues an entry and startNextTask
 * launches a ThumbnailDownloadTask for the newest request while below the cap; each finished task
 * updates runningEntries, lastDownloadTimes and executingCount and calls startNextTask again.
 * Entries fetched less than 30 seconds earlier are dropped instead of downloaded.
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
import miui.mihome.resourcebrowser.util.ResourceDebug;

class ThumbnailQueue {
    final ResourceGridAdapter owner;
    private final int maxThreads;
    Map pendingEntries;
    Set runningEntries;
    Map lastDownloadTimes;
    int executingCount;

    ThumbnailQueue(ResourceGridAdapter resourceAdapter) {
        owner = resourceAdapter;
        int threadCount;
        // The cap is 3 normally, or the debug level when debugging; a level of 0 or less starts no
        // task.
        if (ResourceDebug.DEBUG) {
            threadCount = ResourceDebug.getDebugLevel();
        } else {
            threadCount = 3;
        }
        maxThreads = threadCount;
        // Access order moves an entry that is re-added while still pending to the end, so
        // pollEntry takes it next.
        pendingEntries = new LinkedHashMap(0, 0.75f, true);
        runningEntries = new LinkedHashSet();
        lastDownloadTimes = new HashMap();
        executingCount = 0;
    }

    public void add(PathEntry pathEntry) {
        // An entry already downloading is not queued again; one finished within the last 30
        // seconds is still queued and dropped later.
        if (!runningEntries.contains(pathEntry)) {
            pendingEntries.put(pathEntry, null);
            startNextTask();
        }
    }

    public void clean() {
        pendingEntries.clear();
    }

    // Takes the most recently requested entry out of the queue.
    private PathEntry pollEntry() {
        Iterator iterator = pendingEntries.keySet().iterator();
        PathEntry pathEntry = null;
        while (iterator.hasNext()) {
            pathEntry = (PathEntry) iterator.next();
        }
        iterator.remove();
        return pathEntry;
    }

    final void startNextTask() {
        if (!pendingEntries.isEmpty() && executingCount < maxThreads) {
            PathEntry pollEntry = pollEntry();
            if (pollEntry != null) {
                Long lastDownloadTime = (Long) lastDownloadTimes.get(pollEntry);
                // Example: finished at 10,000 ms and polled at 25,000 ms gives 15,000 < 30,000, so
                // it is skipped; polled at 40,000 ms, the 30,000 difference passes.
                if (lastDownloadTime == null
                        || System.currentTimeMillis() - lastDownloadTime.longValue() >= 30000) {
                    runningEntries.add(pollEntry);
                    executingCount += 1;
                    new ThumbnailDownloadTask(this, pollEntry)
                            .execute(new Void[0]);
                    if (ResourceDebug.DEBUG) {
                        Log.d("MiHomeLog-Theme",
                                (new StringBuilder(
                                        "Start one thumbnail downloading task: RemainTaskNumber="))
                                        .append(pendingEntries.size())
                                        .append(" ExecutingThreadNumber=")
                                        .append(executingCount).toString());
                    }
                } else {
                    if (ResourceDebug.DEBUG) {
                        Log.d("MiHomeLog-Theme",
                                "Interval of thumbnail downloading is too short: cancelled");
                    }
                    // The skipped entry is already out of the queue, so the recursion tries the
                    // next one; its depth is at most the number of pending entries.
                    startNextTask();
                }
            }
        }
    }
}
