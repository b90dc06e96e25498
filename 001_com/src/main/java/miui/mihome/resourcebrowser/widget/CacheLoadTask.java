/*
 * Acts as a loader that drops duplicates. A key is accepted only while it is neither cached nor
 * pending. Each stored result clears the key's pending mark and, when it is not null, goes into
 * the cache and refreshes the adapter.
 */
package miui.mihome.resourcebrowser.widget;

import android.util.Pair;
import android.widget.BaseAdapter;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import miui.mihome.task.QueueConsumerTask;

/**
 * Loads values for keys queued by bindItem, puts each into the adapter's cache and notifies the
 * adapter.
 */
public abstract class CacheLoadTask extends QueueConsumerTask {
    final BaseAdapter adapter;
    final Map cache;
    /**
     * Holds keys that were accepted but not yet stored. It is a synchronized set, so more than one
     * thread can read and change it.
     */
    Set pendingKeys = Collections.synchronizedSet(new HashSet());

    public CacheLoadTask(PagedAdapter adapter) {
        this(adapter, PagedAdapter.pageCache);
    }

    public CacheLoadTask(BaseAdapter adapter, Map cache) {
        this.adapter = adapter;
        this.cache = cache;
    }

    /**
     * Only the first pair is used. The key is unmarked even when its value is null, so a failed
     * key can be accepted again later.
     */
    protected void storeResult(Pair... data) {
        if (data != null && data.length != 0) {
            Object key = data[0].first;
            Object image = data[0].second;
            if (image != null) {
                this.cache.put(key, image);
                this.adapter.notifyDataSetChanged();
            }
            this.pendingKeys.remove(key);
            super.onProgressUpdate(data);
        }
    }

    @Override
    protected boolean accept(Object key) {
        // Accepting a key marks it pending at once, so a repeat request is turned away until its
        // result is stored.
        boolean yes = !this.cache.containsKey(key) && !isPending(key);
        if (yes) {
            this.pendingKeys.add(key);
        }
        return yes;
    }

    @Override
    protected void onProgressUpdate(Object[] values) {
        storeResult((Pair[]) values);
    }

    public boolean isPending(Object key) {
        return this.pendingKeys.contains(key);
    }
}
