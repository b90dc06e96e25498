/*
 * Fills one adapter group in one of three modes chosen by getMode. Mode 2 hands the task to
 * TaskObservers, mode 1 reads pages until loadPage returns null, and any other value calls
 * loadAllData once. onPreExecute either cancels the task or registers it in runningTasks and
 * prepares the group. onProgressUpdate adds each published batch, and deliverResult swaps in
 * buffered items, unregisters the task and calls onDataLoaded. setGroupIndex must be called before
 * execution.
 */
package miui.mihome.resourcebrowser.widget;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import miui.mihome.task.ManagedTask;

public abstract class LoadDataTask extends ManagedTask {

    /**
     * True when the group was empty at the start; such a group is filled directly even when
     * buffering is on.
     */
    private boolean wasEmpty = true;

    final AsyncAdapter adapter;

    private List results = new ArrayList();

    private List bufferedItems = new ArrayList();

    private List observers = new ArrayList();

    private int groupIndex;

    public LoadDataTask(AsyncAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    protected Object doInBackground(Object[] args) {
        return loadItems((Void[]) args);
    }

    @Override
    protected void onPostExecute(Object result) {
        deliverResult((List) result);
    }

    public void setGroupIndex(int groupIndex) {
        this.groupIndex = groupIndex;
    }

    private boolean shouldRun() {
        int i;

        // Mode 2 runs only if some observer is ready; with no observers it never runs.
        if (getMode() == 2) {
            for (i = 0; i < observers.size(); i++) {
                if (((TaskObserver) observers.get(i)).isReady()) {
                    return true;
                }
            }
            return false;
        } else {
            return true;
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (!shouldRun()) {
            cancel(false);
        } else {
            wasEmpty = adapter.getGroup(groupIndex).size() == 0 ? true : false;
            // Without buffering, or for an empty group, the old items are dropped now and new ones
            // appear as they arrive; otherwise the old items stay on screen until deliverResult.
            if (!adapter.bufferWhileLoading || wasEmpty) {
                adapter.getGroup(groupIndex).clear();
            } else {
                bufferedItems.clear();
            }
            adapter.runningTasks.add(this);
        }
    }

    @Override
    protected boolean isRunning() {
        return adapter.runningTasks.contains(this);
    }

    @Override
    protected void onProgressUpdate(Object... values) {
        for (int i = 0; i < values.length; i++) {
            if (!adapter.bufferWhileLoading || wasEmpty) {
                adapter.getGroup(groupIndex).add(values[i]);
            } else {
                bufferedItems.add(values[i]);
            }
        }
        if (!adapter.bufferWhileLoading || wasEmpty) {
            adapter.notifyDataSetChanged();
        }
        super.onProgressUpdate(values);
    }

    protected void deliverResult(List items) {
        // Replaces the old items in one step, so the list never shows a half-loaded group.
        if (adapter.bufferWhileLoading && !wasEmpty) {
            adapter.getGroup(groupIndex).clear();
            adapter.getGroup(groupIndex).addAll(bufferedItems);
            adapter.notifyDataSetChanged();
        }
        super.onPostExecute(items);
        adapter.runningTasks.remove(this);
        adapter.onDataLoaded(items);
    }

    protected List loadItems(Void... params) {
        int mode;
        int offset;
        int i;
        Object[] page;

        mode = getMode();
        if (mode == 2) {
            for (i = 0; i < observers.size(); i++) {
                ((TaskObserver) observers.get(i)).attach(this);
            }
        } else if (mode == 1) {
            // Offsets advance by each page's length: pages of 10, 10 and 3 items request offsets
            // 0, 10 and 20, then 23, where a null page ends the loop.
            offset = 0;
            do {
                page = loadPage(offset);
                if (page == null) {
                    break;
                }
                Collections.addAll(results, page);
                publishProgress(page);
                offset += page.length;
            } while (true);
        } else {
            Object[] data = loadAllData();
            if (data != null) {
                Collections.addAll(results, data);
                publishProgress(data);
            }
        }
        return results;
    }

    protected Object[] loadAllData() {
        return null;
    }

    protected Object[] loadPage(int offset) {
        return null;
    }

    protected abstract int getMode();
}
