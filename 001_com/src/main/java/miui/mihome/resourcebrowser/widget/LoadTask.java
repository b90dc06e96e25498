/*
 * Fills one group of a PagedAdapter in the background and merges the results on the UI thread.
 * onPreExecute decides whether to run and whether items go straight into the group or into a
 * private buffer. onProgressUpdate adds each published batch, and applyResult swaps the buffer in,
 * unregisters the task and informs the adapter. getMode selects how items are produced: mode 1
 * pages through nextBatch, mode 2 only attaches to gates, and any other value calls loadSingle
 * once.
 */
package miui.mihome.resourcebrowser.widget;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import miui.mihome.task.CancellableTask;

public abstract class LoadTask extends CancellableTask {
    final PagedAdapter adapter;
    private List buffer = new ArrayList();
    private List items = new ArrayList();
    private List gates = new ArrayList();
    /**
     * Set in onPreExecute when the group was empty. A first load writes straight into the group,
     * so the list fills as batches arrive.
     */
    private boolean firstLoad = true;
    private int page;

    protected abstract int getMode();

    public LoadTask(PagedAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Outside mode 2 this is always true. In mode 2 it is true as soon as one gate reports ready,
     * and false when there are no gates.
     */
    private boolean allGatesOpen() {
        if (getMode() != 2) {
            return true;
        }
        for (int i = 0; i < this.gates.size(); i++) {
            if (((LoadGate) this.gates.get(i)).isReady()) {
                return true;
            }
        }
        return false;
    }

    public void setPage(int page) {
        this.page = page;
    }

    protected Object[] nextBatch(int offset) {
        return null;
    }

    protected Object[] loadSingle() {
        return null;
    }

    protected List loadInBackground(Void... params) {
        int mode = getMode();
        // Mode 2 produces no items here, so the returned list stays empty.
        if (mode == 2) {
            for (int i = 0; i < this.gates.size(); i++) {
                ((LoadGate) this.gates.get(i)).attach(this);
            }
        } else if (mode == 1) {
            int offset = 0;
            // Each batch moves the offset on by its length, so batches of 20 and 15 request
            // offsets 0, 20 and 35. A null batch ends the loop.
            while (true) {
                Object[] returns = nextBatch(offset);
                if (returns == null) {
                    break;
                }
                Collections.addAll(this.items, returns);
                publishProgress(returns);
                offset += returns.length;
            }
        } else {
            Object[] returns = loadSingle();
            if (returns != null) {
                Collections.addAll(this.items, returns);
                publishProgress(returns);
            }
        }
        return this.items;
    }

    protected void applyResult(List result) {
        // A reload into a non-empty group kept its old items visible until now, and the buffer
        // replaces them in one step.
        if (this.adapter.bufferEnabled && !this.firstLoad) {
            this.adapter.getGroup(this.page).clear();
            this.adapter.getGroup(this.page).addAll(this.buffer);
            this.adapter.notifyDataSetChanged();
        }
        super.onPostExecute(result);
        this.adapter.runningTasks.remove(this);
        this.adapter.onLoaded(result);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return loadInBackground((Void[]) params);
    }

    @Override
    protected boolean shouldCancel() {
        // True while the task is in the adapter's runningTasks, which is from onPreExecute until
        // applyResult.
        return this.adapter.runningTasks.contains(this);
    }

    @Override
    protected void onPostExecute(Object result) {
        applyResult((List) result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (allGatesOpen()) {
            this.firstLoad = this.adapter.getGroup(this.page).size() == 0;
            if (!this.adapter.bufferEnabled || this.firstLoad) {
                this.adapter.getGroup(this.page).clear();
            } else {
                this.buffer.clear();
            }
            this.adapter.runningTasks.add(this);
            return;
        }
        // With no open gate the task marks itself cancelled and is never added to runningTasks.
        cancel(false);
    }

    @Override
    protected void onProgressUpdate(Object... progress) {
        for (Object item : progress) {
            if (!this.adapter.bufferEnabled || this.firstLoad) {
                this.adapter.getGroup(this.page).add(item);
            } else {
                this.buffer.add(item);
            }
        }
        // Buffered batches are not announced, so the list keeps showing the old items until
        // applyResult.
        if (!this.adapter.bufferEnabled || this.firstLoad) {
            this.adapter.notifyDataSetChanged();
        }
        super.onProgressUpdate(progress);
    }
}
