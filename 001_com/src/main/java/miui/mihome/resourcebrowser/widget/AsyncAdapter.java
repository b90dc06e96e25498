/*
 * Backs a list whose rows are pages of items drawn from one or more groups, fills those groups
 * through load tasks that subclasses supply, and fetches item images into two shared caches.
 * locateItem maps a row to a (page, group) pair. getView builds that page's items, binds the
 * cached images and queues missing ones on a single CachedLoadTask. Near the top or bottom of the
 * list, getView also starts LoadMoreTasks. Group contents, runningTasks and the endReached and
 * refreshEmpty flags are shared with LoadDataTask and LoadMoreTask, which report back through
 * onDataLoaded and onMoreLoaded.
 */
package miui.mihome.resourcebrowser.widget;

import android.os.AsyncTask;
import android.os.Build;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import miui.mihome.cache.DataCache;
import miui.mihome.task.ManagedTask;

public abstract class AsyncAdapter extends BaseAdapter {

    // Entries evicted from the strong cache are kept as soft references.
    static DataCache imageCache = new DataCache(cacheSizeForSdk()) {
        private static final long serialVersionUID = 1L;

        @Override
        protected boolean removeEldestEntry(Map.Entry eldest) {
            boolean removed = super.removeEldestEntry(eldest);
            // The eldest entry is copied into softCache whatever super decides, so an image pushed
            // out of this cache can still be served by lookupCache until the garbage collector
            // clears it.
            softCache.put(eldest.getKey(), new SoftReference(eldest.getValue()));
            return removed;
        }
    };
    /**
     * This is the second tier behind imageCache and holds SoftReference values; lookupCache drops
     * entries whose referent is gone.
     */
    static DataCache softCache = new DataCache(20);
    /**
     * LoadMoreTask sets this when an append returns no items, and getView then stops appending.
     */
    protected boolean endReached;
    private int loadMoreThreshold;
    private boolean loadMoreAtStart;
    private boolean loadMoreAtEnd;
    /**
     * LoadMoreTask sets this when a refresh returns no items; while it is true, getView starts no
     * refresh from the top.
     */
    protected boolean refreshEmpty;
    private List groups = new ArrayList();
    Set runningTasks = new HashSet();
    boolean bufferWhileLoading = true;
    private int pageSize = 1;
    private CachedLoadTask loadTask;

    private static int cacheSizeForSdk() {
        return Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1 ? 30 : 60;
    }

    public AsyncAdapter() {
    }

    /**
     * Counts rows, not items: it sums each group's page count, so groups of 5 and 0 items with
     * pageSize 2 give 3 + 0 = 3.
     */
    @Override
    public int getCount() {
        int count;
        int i;

        count = 0;
        i = 0;
        while (i < groups.size()) {
            count += getGroupPageCount(i);
            i++;
        }
        return count;
    }

    @Override
    public List getItem(int position) {
        Pair pair;

        pair = locateItem(position);
        return getPageItems(((Integer) pair.first).intValue(), ((Integer) pair.second).intValue());
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    protected int getGroupPageCount(int groupIndex) {
        int count;

        count = getGroupSize(groupIndex);
        if (count == 0) {
            return 0;
        } else {
            // Ceiling division: 5 items with pageSize 2 give (5 - 1) / 2 + 1 = 3 pages, and an
            // empty group takes no rows.
            return (count - 1) / pageSize + 1;
        }
    }

    protected List getPageItems(int page, int group) {
        int startOffset;
        int size;
        int index;
        List items;
        int i;

        startOffset = page * pageSize;
        // The last page may be short: with 5 items and pageSize 2, page 2 starts at 4 and takes
        // min(2, 5 - 4) = 1 item.
        size = Math.min(pageSize, getGroupSize(group) - startOffset);
        items = new ArrayList();
        i = 0;
        index = startOffset + i;
        while (i < size) {
            items.add(getItemAt(index, group));
            i++;
            index = startOffset + i;
        }
        return items;
    }

    /**
     * Pads the list with empty groups up to groupIndex, so asking for any index, including through
     * getGroupSize or getItemAt, creates that group. The check is repeated under the lock so that
     * two callers cannot both append.
     */
    public DataGroup getGroup(int groupIndex) {
        int lastIndex;

        if (groups.size() > groupIndex) {
            return (DataGroup) groups.get(groupIndex);
        }

        synchronized (this) {
            if (groups.size() <= groupIndex) {
                lastIndex = groups.size();
                while (lastIndex <= groupIndex) {
                    groups.add(new DataGroup());
                    lastIndex++;
                }

            }
        }
        return (DataGroup) groups.get(groupIndex);
    }

    /**
     * Adds up the groups' page counts until the position falls inside one, and returns (page
     * within that group, group index), or null past the last row. For example, page counts 3 and 2
     * with position 4 give offset 3 at group 1, so the result is (1, 1).
     */
    public Pair locateItem(int position) {
        int offset;
        int i;
        int pageCount;
        Pair result;

        result = null;

        offset = 0;
        for (i = 0; i < groups.size(); i++) {
            pageCount = getGroupPageCount(i);
            if (position < offset + pageCount) {
                return new Pair<Integer, Integer>(position - offset, i);
            }
            offset += pageCount;
        }
        return result;
    }

    public int getGroupSize(int groupIndex) {
        return getGroup(groupIndex).size();
    }

    public Object getItemAt(int position, int groupIndex) {
        return getGroup(groupIndex).get(position);
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getPageSize() {
        return pageSize;
    }

    @Override
    public View getView(int position, View recycledView, ViewGroup parent) {
        List items;
        View view;

        view = null;

        if (getCount() == 0) {
            return view;
        } else {
            Pair pagePosition = locateItem(position);

            if (pagePosition == null) {
                return view;
            }
            items = getPageItems(((Integer) pagePosition.first).intValue(), ((Integer) pagePosition.second).intValue());
            view = getGroupView(recycledView, items, position, ((Integer) pagePosition.first).intValue(),
                    ((Integer) pagePosition.second).intValue());
            // Images are requested from the page's last item to its first, each with its index
            // within the page.
            for (int i = items.size() - 1; i >= 0; i--) {
                loadItemImages(view, items.get(i), i);
            }
            // A refresh from the top starts when the row at loadMoreThreshold is shown,
            // loadMoreAtStart is set and the last refresh was not empty. Otherwise an append
            // starts when the row loadMoreThreshold before the end is shown. With 10 rows and
            // threshold 2, row 2 can trigger a refresh and row 7 an append, unless endReached is
            // set.
            if (refreshEmpty || position != loadMoreThreshold || !loadMoreAtStart) {
                if (!endReached && position == getCount() - 1 - loadMoreThreshold && loadMoreAtEnd) {
                    loadMoreAll(false);
                }
            } else {
                loadMoreAll(true);
            }
            return view;
        }
    }

    public List getGroups() {
        return groups;
    }

    /**
     * Does not cancel running tasks, which may refill groups through getGroup.
     */
    public void clearAll() {
        groups.clear();
        notifyDataSetInvalidated();
    }

    public void setLoadMoreThreshold(int threshold) {
        loadMoreThreshold = threshold;
    }

    /**
     * Task i from createDataLoaders fills group i; the default returns null, so nothing loads
     * unless a subclass overrides it.
     */
    public void loadAllGroups() {
        List loaders;
        int i;

        loaders = createDataLoaders();
        if (loaders != null) {
            for (i = 0; i < loaders.size(); i++) {
                startLoad(i, (LoadDataTask) loaders.get(i));
            }
        }
    }

    public void loadGroup(int groupIndex) {
        List loaders;

        loaders = createDataLoaders();
        if (loaders != null && loaders.size() > groupIndex) {
            startLoad(groupIndex, (LoadDataTask) loaders.get(groupIndex));
        }
    }

    private void startLoad(int groupIndex, LoadDataTask task) {
        if (task != null) {
            task.setId("loadData-" + groupIndex);
            task.setGroupIndex(groupIndex);
            try {
                // IllegalStateException might be thrown when the
                // same task was run before.
                task.execute();
            } catch (IllegalStateException e) {
            }
        }
    }

    public boolean hasRunningTasks() {
        return !runningTasks.isEmpty();
    }

    protected void onDataLoaded(List data) {
    }

    protected List createDataLoaders() {
        return null;
    }

    /**
     * Bit 1 enables refresh at the top and bit 2 loading more at the bottom; flags 3 enables both.
     */
    public void setPreloadFlags(int flags) {
        loadMoreAtStart = (flags & 1) != 0;
        loadMoreAtEnd = (flags & 2) != 0;
    }

    public void loadMoreAll(boolean refresh) {
        List tasks;
        int i;

        LoadMoreTask task;

        tasks = createLoadMoreTasks();
        if (tasks != null) {
            for (i = 0; i < tasks.size(); i++) {
                task = (LoadMoreTask) tasks.get(i);
                startLoadMore(refresh, i, task);
            }
        }
    }

    public void loadMoreGroup(boolean refresh, int groupIndex) {
        List tasks;
        LoadMoreTask task;

        tasks = createLoadMoreTasks();
        if (tasks != null && tasks.size() > groupIndex) {
            task = (LoadMoreTask) tasks.get(groupIndex);
            startLoadMore(refresh, groupIndex, task);
        }
    }

    private void startLoadMore(boolean refresh, int groupIndex, LoadMoreTask task) {
        LoadParams params;

        if (task != null) {
            params = new LoadParams();
            params.refresh = refresh;
            // A refresh or an empty group starts at cursor 0; otherwise the cursor is the current
            // item count, so a group of 20 items asks for items from 20 on.
            if (refresh || getGroupSize(groupIndex) == 0) {
                params.cursor = 0;
            } else {
                params.cursor = getGroupSize(groupIndex);
            }
            task.setParams(params);
            task.setId("loadMoreData-" + groupIndex);
            task.setGroupIndex(groupIndex);
            try {
                // IllegalStateException might be thrown when the
                // same task was run before. The task reads its parameters as Void[].
                task.execute(new Void[]{});
            } catch (IllegalStateException e) {
            }
        }
    }

    protected void onMoreLoaded(List data) {
    }

    protected List createLoadMoreTasks() {
        return null;
    }

    /**
     * Checks the strong cache first, then the soft one. A cleared soft reference is removed, so
     * the next isLoaded call reports that key as missing. Returns null when the key is found in
     * neither cache.
     */
    private Object lookupCache(Object item) {
        Object value;
        SoftReference noteRef;

        value = null;
        if (imageCache.containsKey(item)) {
            return imageCache.get(item);
        }
        noteRef = (SoftReference) softCache.get(item);
        if (noteRef != null) {
            value = noteRef.get();
            if (value != null) {
                return value;
            }
            softCache.remove(item);
        }
        return value;
    }

    protected void loadItemImages(View view, Object item, int position) {
        List urls;
        List images;
        int i;
        Object image;
        Object img;

        // A finished task cannot be executed again, so a new one is created; if createLoadTask
        // gives none, the item is not bound here at all.
        if (loadTask == null || loadTask.getStatus() == AsyncTask.Status.FINISHED) {
            loadTask = createLoadTask();
            if (loadTask == null) {
                return;
            }
        }
        AsyncTask.Status taskStatus = loadTask.getStatus();
        if (taskStatus == AsyncTask.Status.PENDING) {
            try {
                loadTask.execute();
            } catch (IllegalStateException e) {
            }
        }
        images = new ArrayList();
        urls = splitItems(item);
        for (i = 0; i < urls.size(); i++) {
            img = urls.get(i);
            image = lookupCache(img);
            if (isLoaded(img, item, i) && image != null) {
                images.add(image);
            } else if (!loadTask.isPending(img)) {
                loadTask.enqueue(img);
            }
        }
        // images holds only the images found, in key order, so it can be shorter than the key
        // list. When a queued image arrives, CachedLoadTask notifies the adapter and getView binds
        // the item again.
        bindItem(view, item, position, images);
    }

    /**
     * By default a key counts as loaded if either cache holds it, even with a cleared soft
     * reference; lookupCache's null result then sends that key to the queue.
     */
    protected boolean isLoaded(Object url, Object item, int index) {
        return imageCache.containsKey(url) || softCache.containsKey(url);
    }

    protected CachedLoadTask createLoadTask() {
        return null;
    }

    public void clean() {
        if (loadTask != null) {
            loadTask.stop();
        }
    }

    public void clearImageCache() {
        imageCache.clear();
        System.gc();
    }

    public void setEnabled(boolean enabled) {
        ManagedTask task;

        if (!enabled) {
            for (Iterator iter = runningTasks.iterator(); iter.hasNext();) {
                task = (ManagedTask) iter.next();
                task.cancel(true);
            }
            groups.clear();
            notifyDataSetChanged();
        }
    }

    protected abstract View getGroupView(View view, List data, int position, int offset, int groupIndex);

    protected abstract void bindItem(View view, Object data, int position, List images);

    protected abstract List splitItems(Object data);
}
