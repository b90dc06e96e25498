/*
 * Tells the owning TaskManagerView to recompute its empty state whenever the adapter it is
 * registered on reports a data change.
 */
package miui.mihome.taskmanager;

import android.database.DataSetObserver;

class AdapterChangeObserver extends DataSetObserver {
    final TaskManagerView view;

    AdapterChangeObserver(TaskManagerView taskManagerView) {
        super();
        view = taskManagerView;
    }

    @Override
    public void onChanged() {
        this.view.updateEmptyState();
    }
}
