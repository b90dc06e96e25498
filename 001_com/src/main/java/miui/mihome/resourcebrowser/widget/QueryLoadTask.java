/*
 * Runs one LoadRequest query for a group to load more items at the top or bottom. queryPage runs
 * in the background with the request set by startLoadMore. It records whether the result was
 * empty, in initialEmpty for top queries and endReached for bottom ones, and getView checks these
 * before preloading again. On the UI thread applyResult appends the results to the group,
 * optionally clearing it first or dropping duplicates, notifies the list, unregisters the task and
 * calls onQueryDataLoaded.
 */
package miui.mihome.resourcebrowser.widget;

import android.util.Log;

import java.util.List;

import miui.mihome.task.CancellableTask;

public abstract class QueryLoadTask extends CancellableTask {
    private LoadRequest request;
    private int loadIndex;
    final GroupedAdapter adapter;
    private boolean clearBeforeLoad;
    private boolean removeDuplicates;

    public QueryLoadTask(GroupedAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    protected List queryData(Void... args) {
        // Without a request nothing is queried; applyResult then adds nothing but still notifies.
        if (request == null) {
            return null;
        }

        List data = null;
        data = queryPage(request);
        if (request.initial) {
            // Both a null and an empty result count as empty.
            adapter.initialEmpty = data == null || data.size() == 0;
        } else {
            adapter.endReached = data == null || data.size() == 0;
        }

        return data;
    }

    protected abstract List queryPage(LoadRequest req);


    @Override
    protected Object doInBackground(Object[] args) {
        return queryData((Void[]) args);
    }

    @Override
    protected void onPostExecute(Object result) {
        applyResult((List)result);
    }

    public void setLoadIndex(int loadIndex) {
        this.loadIndex = loadIndex;
    }

    public void setRequest(LoadRequest request) {
        this.request = request;
    }

    public void setClearBeforeLoad(boolean clearBeforeLoad) {
        this.clearBeforeLoad = clearBeforeLoad;
    }

    public void setRemoveDuplicates(boolean removeDuplicates) {
        this.removeDuplicates = removeDuplicates;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        adapter.activeTasks.add(this);
    }

    @Override
    protected boolean shouldCancel() {
        return adapter.activeTasks.contains(this);
    }

    protected void applyResult(List result) {
        // The group is cleared only when a result came back, so a null result keeps the current
        // items.
        if (clearBeforeLoad && result != null) {
            adapter.getGroup(loadIndex).clear();
        }

        if (result != null) {
            for (int i = 0; i < result.size(); i++) {
                adapter.getGroup(loadIndex).add(result.get(i));
            }
        }

        if (removeDuplicates) {
            DataGroup group = adapter.getGroup(loadIndex);
            // Checks the whole group, not only the new items. Each item is compared with the ones
            // before it, and any later copy is removed, so [a, b, a] becomes [a, b].
            for (int i = group.size() - 1; i > 0; i--) {
                for (int j = i - 1; j >= 0; j--) {
                    if (group.get(j).equals(group.get(i))) {
                        //has duplicates
                        Log.w("Theme", "duplicate data: " + group.get(i));
                        group.remove(i);
                        break;
                    }
                }
            }
        }
        adapter.notifyDataSetChanged();

        super.onPostExecute(result);
        adapter.activeTasks.remove(this);
        adapter.onQueryDataLoaded(result);
    }
}
