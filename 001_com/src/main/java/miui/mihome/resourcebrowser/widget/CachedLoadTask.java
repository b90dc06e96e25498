/*
 * Loads queued keys in the background and stores the results in AsyncAdapter's shared image cache.
 * accept admits a key only when it is neither cached nor in flight, and marks it as in flight.
 * publishResult caches a non-null value and notifies the adapter so rows rebind, and it clears the
 * in-flight mark even when loading failed.
 */
package miui.mihome.resourcebrowser.widget;

import android.util.Pair;

import java.util.concurrent.ConcurrentHashMap;

import miui.mihome.task.QueueConsumerTask;

public abstract class CachedLoadTask extends QueueConsumerTask {

    ConcurrentHashMap inFlight = new ConcurrentHashMap();
    final AsyncAdapter adapter;

    public CachedLoadTask(AsyncAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    protected void onProgressUpdate(Object[] values) {
        publishResult((Pair[]) values);
    }

    public boolean isPending(Object key) {
        // Each key is stored as its own value, so contains, which tests values, finds keys.
        return inFlight.contains(key);
    }

    @Override
    protected boolean accept(Object key) {
        boolean shouldLoad;

        shouldLoad = !AsyncAdapter.imageCache.containsKey(key) && !isPending(key) ? true : false;
        if (shouldLoad) {
            inFlight.put(key, key);
        }
        return shouldLoad;
    }

    protected void publishResult(Pair... results) {
        Object key;
        Object value;

        if (results == null || results.length == 0) {
            return;
        }

        key = results[0].first;
        value = results[0].second;
        if (value != null) {
            AsyncAdapter.imageCache.put(key, value);
            adapter.notifyDataSetChanged();
        }
        inFlight.remove(key);

        super.onProgressUpdate(results);
    }
}
