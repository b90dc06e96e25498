/*
 * Shows several groups of items in a list, with each group cut into rows of up to columns items
 * and the groups stacked in order. locatePosition maps a list position to a row within a group.
 * getView has the subclass build that row, fills its images from the shared cache or queues them
 * on a single BitmapLoadTask, and starts loadMoreAll near either end when preloading is enabled.
 * Groups are filled by PagedLoadTask loaders from getLoaders and extended by QueryLoadTask loaders
 * from getLoadMoreTasks. Both kinds of task register in activeTasks while running, and isLoading
 * and setEnabled read that set.
 */
package miui.mihome.resourcebrowser.widget;

import android.os.AsyncTask;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.android.launcher2.Utilities;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import miui.mihome.cache.ImageCache;
import miui.mihome.resourcebrowser.model.BannerResource;
import miui.mihome.task.CancellableTask;

public abstract class GroupedAdapter extends BaseAdapter {
    /**
     * Holds one DataGroup per group index; getGroup grows it on demand.
     */
    private List groups = new ArrayList();
    /**
     * Items per row; it must be at least 1, because pageCountOf divides by it.
     */
    private int columns = 1;
    private boolean preloadTop;
    private boolean preloadBottom;
    /**
     * How many rows from the first or last row getView starts preloading.
     */
    private int preloadOffset;
    /**
     * Set by QueryLoadTask after a top query; when it is true, getView no longer preloads at the
     * top.
     */
    protected boolean initialEmpty;
    protected boolean endReached;
    private BitmapLoadTask imageTask;
    /**
     * Tasks add themselves here in onPreExecute and remove themselves in applyResult.
     */
    Set activeTasks = new HashSet();
    /**
     * Static, so every adapter shares one cache and clearImageCache empties it for all of them.
     */
    static ImageCache imageCache = ImageCache.getInstance();
    /**
     * When true, a PagedLoadTask reloading a non-empty group keeps the old items on screen and
     * swaps in the new ones only when it finishes.
     */
    boolean bufferUpdates = true;

    @Override
    public int getCount() {
        // Counts rows, not items: the sum of each group's row count.
        int count = 0;
        for (int i = 0; i < groups.size(); i++) {
            count += pageCountOf(i);
        }
        return count;
    }
    @Override
    @SuppressWarnings("unchecked")
    public List getItem(int position) {
        // Returns the list of items in one row; the position must be below getCount, because
        // locatePosition returns null past the last row.
        Pair pair = locatePosition(position);
        return getPageItems((Integer)pair.first, (Integer)pair.second);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    protected int pageCountOf(int groupIndex) {
        int count = getGroupSize(groupIndex);
        if (count == 0) {
            return 0;
        }
        // Ceiling division: 7 items in 3 columns gives (7 - 1) / 3 + 1 = 3 rows.
        return (count - 1) / columns + 1;
    }

    protected List getPageItems(int offset, int groupIndex) {
        // offset is the row within the group; with 3 columns and 7 items, row 2 starts at item 6
        // and holds min(3, 1) = 1 item.
        int start = offset * columns;
        int removalCount = getGroupSize(groupIndex) - start;

        int size = Math.min(columns, removalCount);
        ArrayList items = new ArrayList();
        for (int i = 0; i < size; ++i) {
            items.add(getItemAt(start + i, groupIndex));
        }
        return items;
    }

    /**
     * Any index is valid: missing groups up to it are created empty under the lock, so even size
     * queries can add groups.
     */
    public DataGroup getGroup(int index) {
        if (groups.size() <= index) {
            synchronized (this) {
                if (groups.size() <= index) {
                    for (int i = groups.size(); i <= index; i++) {
                        groups.add(new DataGroup());
                    }
                }
            }
        }
        return (DataGroup)groups.get(index);
    }

    /**
     * Walks the groups while adding up their rows; with groups of 3 and 2 rows, position 4 gives
     * (offset 1, group 1), and any position past the total gives null.
     */
    public Pair locatePosition(int position) {
        int start = 0;
        for (int i = 0; i < groups.size(); i++) {
            int count = pageCountOf(i);
            if (position < start + count) {
                return new Pair(Integer.valueOf(position - start), Integer.valueOf(i));
            }
            start += count;
        }
        return null;
    }

    public int getGroupSize(int groupIndex) {
        return getGroup(groupIndex).size();
    }

    public Object getItemAt(int index, int groupIndex) {
        return getGroup(groupIndex).get(index);
    }

    public void setColumnCount(int columnCount) {
        columns = columnCount;
    }

    public int getColumnCount() {
        return columns;
    }

    /**
     * Hook for rows holding a BannerResource; by default nothing is bound.
     */
    protected boolean onBindPage(View view, List items) {
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (getCount() == 0) {
            return null;
        }
        Pair pair = locatePosition(position);
        if (pair == null) {
            return null;
        }
        List items = getPageItems((Integer)pair.first, (Integer)pair.second);
        View pageView = getRowView(convertView, items, position,
                (Integer)pair.first, (Integer)pair.second);
        // Walks the row's items from last to first; a banner item binds the whole row, and any
        // other item loads its images with its column index.
        for (int i = items.size() - 1; i >= 0; i--) {
            if(items.get(i) instanceof BannerResource) {
                onBindPage(pageView, items);
            } else {
                loadImages(pageView, items.get(i), i);
            } 
        }
        // Top preloading needs the top flag and a first query that was not empty; bottom
        // preloading fires at getCount() - 1 - preloadOffset, so with 20 rows and an offset of 2
        // it fires at position 17.
        if (!initialEmpty && position == preloadOffset && preloadTop) {
            loadMoreAll(true);
        } else if (!endReached && position == getCount() - 1 - preloadOffset
                && preloadBottom) {
            loadMoreAll(false);
        }
        return pageView;
    }

    protected abstract View getRowView(View view, List items, int position,
            int offset, int groupIndex);

    public List getGroups() {
        return groups;
    }

    public void clearGroups() {
        groups.clear();
        notifyDataSetInvalidated();
    }

    public void setPreloadOffset(int newOffset) {
        this.preloadOffset = newOffset;
    }

    public void loadAllData() {
        List<PagedLoadTask> loaders = getLoaders();
        if (loaders != null) {
            for (int i = 0; i < loaders.size(); i++) {
                startLoad(i, loaders.get(i));
            }
        }
    }

    public void loadData(int groupIndex) {
        List<PagedLoadTask> loaders = getLoaders();
        if (loaders != null && loaders.size() > groupIndex) {
            startLoad(groupIndex, loaders.get(groupIndex));
        }
    }

    /**
     * The id and group index are set before execution; an IllegalStateException from starting the
     * task is ignored, and the call then has no effect.
     */
    private void startLoad(int groupIndex, PagedLoadTask loader) {
        if (loader != null) {
            loader.setId("loadData-" + groupIndex);
            loader.setLoadIndex(groupIndex);
            try {
                Utilities.executeAsyncTask(loader, new Void[]{});
            } catch (IllegalStateException e) {
            }
        }
    }

    public boolean isLoading() {
        return !activeTasks.isEmpty();
    }

    protected void onPagedDataLoaded(List result) {

    }

    protected List getLoaders() {
        return null;
    }

    /**
     * Bit 1 enables top preloading and bit 2 enables bottom preloading, so a flag of 3 enables
     * both.
     */
    public void setPreloadFlags(int flag) {
        preloadTop = (flag & 1) != 0;
        preloadBottom = (flag & 2) != 0;
    }

    public void loadMoreAll(boolean top) {
        List<QueryLoadTask> loaders = getLoadMoreTasks();
        if (loaders != null) {
            for (int i = 0; i < loaders.size(); i++) {
                startLoadMore(top, i, loaders.get(i));
            }
        }
    }

    public void loadMore(boolean top, int groupIndex) {
        List<QueryLoadTask> loaders = getLoadMoreTasks();
        if (loaders != null && loaders.size() > groupIndex) {
            startLoadMore(top, groupIndex, loaders.get(groupIndex));
        }
    }

    private void startLoadMore(boolean top, int groupIndex, QueryLoadTask loader) {
        if (loader != null) {
            LoadRequest req = new LoadRequest();
            req.initial = top;
            // A bottom load continues from the current group size (40 items gives cursor 40); a
            // top load, or a load into an empty group, starts at 0.
            if (!top && getGroupSize(groupIndex) != 0) {
                req.cursor = getGroupSize(groupIndex);
            } else {
                req.cursor = 0;
            }
            loader.setRequest(req);
            loader.setId("loadMoreData-" + groupIndex);
            loader.setLoadIndex(groupIndex);
            try {
                Utilities.executeAsyncTask(loader, new Void[]{});
            } catch (IllegalStateException e) {
            }
        }
    }

    protected void onQueryDataLoaded(List result) {

    }

    protected List getLoadMoreTasks() {
        return null;
    }

    private Object getCachedImage(Object key) {
        return imageCache.get(key);
    }

    protected abstract void onBitmapsLoaded(View convertView, Object item, int index,
            List imageResult);

    protected void loadImages(View convertView, Object entry, int index) {
        // One image task is reused until it finishes; if the subclass supplies none, no images
        // load and onBitmapsLoaded is not called.
        if (imageTask == null || imageTask.getStatus() == AsyncTask.Status.FINISHED) {
            imageTask = createItemDecoration();
            if (imageTask == null) {
                return;
            }
        }

        if (imageTask.getStatus() == AsyncTask.Status.PENDING) {
            try {
                Utilities.executeAsyncTask(imageTask, new Void[]{});
            } catch (IllegalStateException e) {
            }
        }

        List results = new ArrayList();
        List<Object> keys = getImagePaths(entry);
        // An image is passed on only if it is cached and checkImage accepts it; any other key is
        // queued once. The results list therefore holds only these hits, in key order, and can be
        // shorter than the list of keys.
        for (int i = 0; i < keys.size(); ++i) {
            Object key = keys.get(i);
            Object result = getCachedImage(key);
            if (checkImage(key, entry, i) && result != null) {
                results.add(result);
            } else if (!imageTask.isPending(key)) {
                imageTask.enqueue(key);
            }
        }

        onBitmapsLoaded(convertView, entry, index, results);
    }

    protected boolean checkImage(Object key, Object entry, int i) {
        return imageCache.containsKey(key);
    }

    protected abstract List<Object> getImagePaths(Object entry);

    protected BitmapLoadTask createItemDecoration() {
        return null;
    }

    public void onResetState() {

    }

    public void clean() {
        if (imageTask != null) {
            imageTask.stop();
        }
    }

    public void clearImageCache() {
        imageCache.clear();
        System.gc();
    }

    /**
     * Disabling cancels every active task and empties all groups; passing true does nothing.
     */
    public void setEnabled(boolean enabled) {
        if (!enabled) {
            for (CancellableTask task : (Set<CancellableTask>) activeTasks) {
                task.cancel(true);
            }
            groups.clear();
            notifyDataSetChanged();
        }
    }

    protected void onDataChanged(List result) {

    }
}
