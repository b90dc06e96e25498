/*
 * Fetches one more batch for an adapter group and appends it, or replaces the group when
 * clearExisting is set. The adapter's startLoadMore supplies LoadParams before execution.
 * loadItems calls fetchPage and records an empty result in endReached or refreshEmpty.
 * deliverResult merges the items, optionally removes duplicates, notifies the list, unregisters
 * the task and calls onMoreLoaded.
 */
package miui.mihome.resourcebrowser.widget;

import android.util.Log;

import java.util.List;

import miui.mihome.task.ManagedTask;

public abstract class LoadMoreTask extends ManagedTask {

    private LoadParams params;

    final AsyncAdapter adapter;

    private boolean removeDuplicates;

    private int groupIndex;

    private boolean clearExisting;

    public LoadMoreTask(AsyncAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return loadItems((Void[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        deliverResult((List) result);
    }

    public void setGroupIndex(int groupIndex) {
        this.groupIndex = groupIndex;
    }

    public void setParams(LoadParams params) {
        this.params = params;
    }

    public void setClearExisting(boolean clearExisting) {
        this.clearExisting = clearExisting;
    }

    public void setRemoveDuplicates(boolean removeDuplicates) {
        this.removeDuplicates = removeDuplicates;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        adapter.runningTasks.add(this);
    }

    @Override
    protected boolean isRunning() {
        return adapter.runningTasks.contains(this);
    }

    protected void deliverResult(List items) {
        int i;
        DataGroup targetGroup;
        Object master;
        int j;

        // A refresh does not clear the group by itself; only clearExisting does, and only when the
        // fetch returned a list.
        if (clearExisting && items != null) {
            adapter.getGroup(groupIndex).clear();
        }

        if (items != null) {
            for (i = 0; i < items.size(); i++) {
                adapter.getGroup(groupIndex).add(items.get(i));
            }
        }
        if (removeDuplicates) {
            targetGroup = adapter.getGroup(groupIndex);
            // Keeps first occurrences: each item is compared with all items before it and removed
            // if an equal one exists, so [a, b, a, c] becomes [a, b, c]. Walking from the end
            // keeps the lower indexes valid after a removal.
            for (i = targetGroup.size() - 1; i > 0; i--) {
                master = targetGroup.get(i);
                for (j = i - 1; j >= 0; j--) {
                    if (targetGroup.get(j).equals(master)) {
                        Log.w("MiHomeLog-Theme", "duplicate data: " + String.valueOf(targetGroup.get(i)));
                        targetGroup.remove(i);
                        break;
                    }
                }
            }
        }
        adapter.notifyDataSetChanged();
        super.onPostExecute(items);
        adapter.runningTasks.remove(this);
        adapter.onMoreLoaded(items);
    }

    protected List loadItems(Void... params) {
        List result;

        result = null;

        // With no params, null is returned and neither flag changes.
        if (this.params == null) {
            return result;
        }
        result = fetchPage(this.params);
        if (this.params.refresh) {
            adapter.refreshEmpty = result == null || result.size() == 0 ? true : false;
        } else {
            adapter.endReached = result == null || result.size() == 0 ? true : false;
        }
        return result;
    }

    protected abstract List fetchPage(LoadParams params);
}
