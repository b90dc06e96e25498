/*
 * Shows several groups of items as one list whose rows are pages of pageSize items, laid out group
 * after group. Subclasses supply LoadTask and LoadMoreTask instances that fill the groups.
 * Per-item values come through a CacheLoadTask that fills the static pageCache. getView finds the
 * page for a row, builds its view, binds each item from the cache or queues it for loading, and
 * may start loading more near either end.
 */
package miui.mihome.resourcebrowser.widget;

import android.os.AsyncTask;
import android.os.Build;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import miui.mihome.task.CancellableTask;
import miui.mihome.cache.DataCache;

public abstract class PagedAdapter extends BaseAdapter {
    /**
     * When true, reloading a non-empty group keeps its old items until the new ones are complete;
     * LoadTask reads this.
     */
    boolean bufferEnabled = true;
    /**
     * Static, so every adapter instance shares it. Its size comes from defaultCacheSize.
     */
    static DataCache pageCache = new DataCache(defaultCacheSize()) {
        private static final long serialVersionUID = 1;

        // Ask for a collection on every eviction check to keep cached bitmaps from piling up.
        @Override
        protected boolean removeEldestEntry(Map.Entry eldest) {
            boolean shouldRemove = super.removeEldestEntry(eldest);
            System.gc();
            return shouldRemove;
        }
    };
    private boolean preloadTail;
    private boolean preloadHead;
    /**
     * The distance in rows from either end at which getView starts loading more.
     */
    private int preloadCount;
    /**
     * While set, getView stops preloading at that end.
     */
    protected boolean headExhausted;
    protected boolean tailExhausted;
    private List groups = new ArrayList();
    private CacheLoadTask itemLoader;
    private int pageSize = 1;
    /**
     * Holds each LoadTask from its onPreExecute until its applyResult. hasRunningTasks and
     * setEnabled read it.
     */
    Set runningTasks = new HashSet();

    protected abstract View createView(View convertView, List pageItems, int position, int page, int group);

    protected abstract List fetchGroup(Object group);

    private static int defaultCacheSize() {
        // API 10 and older get a cache size of 50 instead of 100.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
            return 50;
        }
        return 100;
    }

    protected void bindItem(View view, Object group, int index) {
        // A finished AsyncTask cannot run again, so a new loader is created. A subclass that
        // returns null turns item loading off.
        if (this.itemLoader == null || this.itemLoader.getStatus() == AsyncTask.Status.FINISHED) {
            this.itemLoader = createItemLoader();
            if (this.itemLoader == null) {
                return;
            }
        }
        if (this.itemLoader.getStatus() == AsyncTask.Status.PENDING) {
            // execute throws IllegalStateException for a task that is running or finished, and
            // that case is ignored.
            try {
                this.itemLoader.execute(new Void[0]);
            } catch (IllegalStateException e) {
            }
        }
        List loadedItems = new ArrayList();
        List pendingItems = fetchGroup(group);
        // Cached values are collected in group order for bindView. The other keys are queued only
        // when the loader does not already list them as pending.
        for (int i = 0; i < pendingItems.size(); i++) {
            Object key = pendingItems.get(i);
            if (isCached(key, group, i)) {
                loadedItems.add(pageCache.get(key));
            } else if (!this.itemLoader.isPending(key)) {
                this.itemLoader.enqueue(key);
            }
        }
        bindView(view, group, index, loadedItems);
    }

    protected abstract void bindView(View view, Object group, int index, List loadedItems);

    /**
     * The default checks only pageCache; subclasses can decide per group and index.
     */
    protected boolean isCached(Object item, Object group, int index) {
        return pageCache.containsKey(item);
    }

    /**
     * The default null makes loadAllMore and loadMore do nothing.
     */
    protected List getLoadMoreTasks() {
        return null;
    }

    /**
     * Starts the load-more task at each index for the group with the same index.
     */
    public void loadAllMore(boolean loadHead) {
        List tasks = getLoadMoreTasks();
        if (tasks != null) {
            for (int i = 0; i < tasks.size(); i++) {
                executeLoadMore(loadHead, i, (LoadMoreTask) tasks.get(i));
            }
        }
    }

    public void loadMore(boolean loadHead, int group) {
        List tasks = getLoadMoreTasks();
        if (tasks != null && tasks.size() > group) {
            executeLoadMore(loadHead, group, (LoadMoreTask) tasks.get(group));
        }
    }

    @Override
    public List getItem(int position) {
        Pair location = locate(position);
        return getPageItems(((Integer) location.first).intValue(), ((Integer) location.second).intValue());
    }

    protected int pageCount(int group) {
        int groupSize = getGroupSize(group);
        if (groupSize == 0) {
            return 0;
        }
        // Ceiling division: 25 items with a page size of 10 give (24 / 10) + 1 = 3 pages.
        return ((groupSize - 1) / this.pageSize) + 1;
    }

    public DataGroup getGroup(int group) {
        // Groups are created on demand up to the requested index, so asking for group 3 in an
        // empty adapter adds four empty groups. The size is checked again inside the lock because
        // the list may have grown meanwhile.
        if (this.groups.size() <= group) {
            synchronized (this) {
                if (this.groups.size() <= group) {
                    for (int i = this.groups.size(); i <= group; i++) {
                        this.groups.add(new DataGroup());
                    }
                }
            }
        }
        return (DataGroup) this.groups.get(group);
    }

    public Pair locate(int position) {
        int offsetStart = 0;
        // Adds up page counts group by group. With groups of 3 and 2 pages, position 4 gives page
        // 1 of group 1, and positions past the end give null.
        for (int i = 0; i < this.groups.size(); i++) {
            int pageCount = pageCount(i);
            if (position < offsetStart + pageCount) {
                return new Pair(Integer.valueOf(position - offsetStart), Integer.valueOf(i));
            }
            offsetStart += pageCount;
        }
        return null;
    }

    public int getGroupSize(int group) {
        return getGroup(group).size();
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setPreloadCount(int preloadCount) {
        this.preloadCount = preloadCount;
    }

    public void loadGroup(int group) {
        List tasks = createLoadTasks();
        if (tasks != null && tasks.size() > group) {
            executeLoad(group, (LoadTask) tasks.get(group));
        }
    }

    // Bit 1 enables preloading at the head, bit 2 at the tail.
    public void setPreloadFlags(int value) {
        // A value of 3 turns on both ends.
        boolean head;
        boolean tail = true;
        if ((value & 1) != 0) {
            head = true;
        } else {
            head = false;
        }
        this.preloadHead = head;
        if ((value & 2) == 0) {
            tail = false;
        }
        this.preloadTail = tail;
    }

    public void clean() {
        if (this.itemLoader != null) {
            this.itemLoader.stop();
        }
    }

    /**
     * The default null makes loadAll and loadGroup do nothing. Subclasses return tasks indexed by
     * group.
     */
    protected List createLoadTasks() {
        return null;
    }

    protected void onLoaded(List result) {
    }

    public List getGroups() {
        return this.groups;
    }

    public void clearGroups() {
        this.groups.clear();
        notifyDataSetInvalidated();
    }

    protected CacheLoadTask createItemLoader() {
        return null;
    }

    @Override
    public int getCount() {
        int count = 0;
        for (int i = 0; i < this.groups.size(); i++) {
            count += pageCount(i);
        }
        return count;
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (getCount() == 0) {
            return null;
        }
        View view;
        Pair info = locate(position);
        if (info != null) {
            List pageInfo = getPageItems(((Integer) info.first).intValue(), ((Integer) info.second).intValue());
            view = createView(convertView, pageInfo, position, ((Integer) info.first).intValue(), ((Integer) info.second).intValue());
            // Items are bound from last to first, and each bindItem call passes the item's index
            // within the page to bindView.
            for (int i = pageInfo.size() - 1; i >= 0; i--) {
                bindItem(view, pageInfo.get(i), i);
            }
            // Preloading fires only at exact rows, and the head is checked first. With 20 rows and
            // a preloadCount of 2, the head loads at row 2 and the tail at row (20 - 1) - 2 = 17.
            if (!this.headExhausted && position == this.preloadCount && this.preloadHead) {
                loadAllMore(true);
            } else if (!this.tailExhausted && position == (getCount() - 1) - this.preloadCount && this.preloadTail) {
                loadAllMore(false);
            }
        } else {
            view = null;
        }
        return view;
    }

    protected void onBatchLoaded(List result) {
    }

    public int getPageSize() {
        return this.pageSize;
    }

    public void loadAll() {
        List tasks = createLoadTasks();
        if (tasks != null) {
            for (int i = 0; i < tasks.size(); i++) {
                executeLoad(i, (LoadTask) tasks.get(i));
            }
        }
    }

    private void executeLoad(int group, LoadTask task) {
        if (task != null) {
            // The task is tagged with its group index and told which group to fill before it
            // starts.
            task.setId("loadData-" + group);
            task.setPage(group);
            try {
                task.execute(new Void[0]);
            } catch (IllegalStateException e) {
            }
        }
    }

    private void executeLoadMore(boolean loadHead, int group, LoadMoreTask task) {
        if (task != null) {
            LoadParams request = new LoadParams();
            request.refresh = loadHead;
            // A head load restarts from cursor 0. A tail load continues from the current group
            // size, so 40 items give cursor 40.
            if (loadHead || getGroupSize(group) == 0) {
                request.cursor = 0;
            } else {
                request.cursor = getGroupSize(group);
            }
            task.setParams(request);
            task.setId("loadMoreData-" + group);
            task.setGroupIndex(group);
            try {
                task.execute(new Void[0]);
            } catch (IllegalStateException e) {
            }
        }
    }

    public boolean hasRunningTasks() {
        return !this.runningTasks.isEmpty();
    }

    public void clearCache() {
        // Empties the cache shared by every adapter instance, not just this one, then asks for a
        // collection.
        pageCache.clear();
        System.gc();
    }

    public void setEnabled(boolean enabled) {
        if (!enabled) {
            // Cancels each running load task, then empties every group and refreshes the list.
            Iterator it = this.runningTasks.iterator();
            while (it.hasNext()) {
                ((CancellableTask) it.next()).cancel(true);
            }
            this.groups.clear();
            notifyDataSetChanged();
        }
    }

    protected List getPageItems(int page, int group) {
        // The last page can be shorter: 25 items with a page size of 10 give min(10, 25 - 20) = 5
        // items on page 2.
        int count = Math.min(this.pageSize, getGroupSize(group) - (this.pageSize * page));
        List pageItems = new ArrayList();
        for (int i = 0; i < count; i++) {
            pageItems.add(getGroupItem((this.pageSize * page) + i, group));
        }
        return pageItems;
    }

    public Object getGroupItem(int pos, int group) {
        return getGroup(group).get(pos);
    }
}
