/*
 * Fills one adapter group in the background. getMode picks one of three ways to load: 2 hands the
 * task to its LoadObserver objects, 1 calls loadPage repeatedly until it returns null, and any
 * other value calls loadAllItems once. Loaded batches go through publishProgress to
 * onProgressUpdate on the UI thread. If the adapter buffers updates and the group already had
 * items, the batches collect in pendingResults and applyResult replaces the group with them at the
 * end. Otherwise the group is cleared up front and filled live. setLoadIndex must be called before
 * the task runs, as startLoad does.
 */
package miui.mihome.resourcebrowser.widget;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import miui.mihome.task.CancellableTask;

public abstract class PagedLoadTask extends CancellableTask {
    final GroupedAdapter adapter;
    private int loadIndex;
    /**
     * Recorded in onPreExecute; it decides between live filling and buffered filling for the whole
     * run.
     */
    private boolean wasEmpty = true;
    /**
     * Every item loaded, returned from doInBackground; pendingResults is used only in buffered
     * mode.
     */
    private List results = new ArrayList();
    private List pendingResults = new ArrayList();
    private List observers = new ArrayList();

    public PagedLoadTask(GroupedAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    protected Object[] loadPage(int start) {
        return null;
    }

    protected Object[] loadAllItems() {
        return null;
    }

    @Override
    protected Object doInBackground(Object[] args) {
        return collectResults((Void[])args);
    }

    @Override
    protected void onPostExecute(Object result) {
        applyResult((List)result);
    }

    public void setLoadIndex(int loadIndex) {
        this.loadIndex = loadIndex;
    }

    private boolean isReadyToLoad() {
        // In mode 2 at least one observer must be ready; with no observers, or none ready, the
        // task does not load.
        if (getMode() == 2) {
            for (int i = 0; i < observers.size(); ++i) {
                LoadObserver observer = (LoadObserver) observers.get(i);
                if (observer.isReady()) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (!isReadyToLoad()) {
            // Returns before touching the group or registering in activeTasks.
            cancel(false);
            return;
        }
        wasEmpty = adapter.getGroup(loadIndex).size() == 0;
        if (adapter.bufferUpdates && !wasEmpty) {
            pendingResults.clear();
        } else {
            // Live mode empties the group now, so rows appear as batches arrive.
            adapter.getGroup(loadIndex).clear();
        }

        adapter.activeTasks.add(this);
    }

    @Override
    protected boolean shouldCancel() {
        return adapter.activeTasks.contains(this);
    }

    @Override
    protected void onProgressUpdate(Object[] result) {
        for (int i = 0; i < result.length; i++) {
            if (adapter.bufferUpdates && !wasEmpty) {
                pendingResults.add(result[i]);
            } else {
                adapter.getGroup(loadIndex).add(result[i]);
            }
        }
        // Buffered mode skips the notify until applyResult, so the list does not change while
        // loading.
        if (!adapter.bufferUpdates || wasEmpty) {
            adapter.notifyDataSetChanged();
        }
        super.onProgressUpdate(result);
    }

    protected void applyResult(List result) {
        // The buffered swap: the group is cleared, onDataChanged sees the new items before they
        // are added, and then the list is notified once.
        if (adapter.bufferUpdates && !wasEmpty) {
            adapter.getGroup(loadIndex).clear();
            adapter.onDataChanged(pendingResults);
            adapter.getGroup(loadIndex).addAll(pendingResults);
            adapter.notifyDataSetChanged();
        }

        super.onPostExecute(result);
        // The task leaves activeTasks before onPagedDataLoaded runs, so isLoading already reflects
        // the finished task there.
        adapter.activeTasks.remove(this);
        adapter.onPagedDataLoaded(result);
    }

    protected List collectResults(Void... args) {
        int mode = getMode();
        // mode 2 hands loading over to the observers, mode 1 loads page by page
        if (mode == 2) {
            for (int i = 0; i < observers.size(); ++i) {
                LoadObserver observer = (LoadObserver) observers.get(i);
                // In mode 2 nothing is loaded here, and the returned results stay empty unless
                // observers add to them.
                observer.onLoaderAttached(this);
            }
        } else if (mode == 1) {
            for (int start = 0; ; ) {
                Object[] pageResults = loadPage(start);
                if (pageResults == null) {
                    break;
                }
                Collections.addAll(results, pageResults);
                publishProgress(pageResults);
                // The next page starts after the items received so far: pages of 20 start at 0,
                // 20, 40 and so on. The loop ends only when loadPage returns null.
                start += pageResults.length;
            }
        } else {
            Object[] items = loadAllItems();
            if (items != null) {
                Collections.addAll(results, items);
                publishProgress(items);
            }
        }
        return results;
    }

    protected abstract int getMode();
}
