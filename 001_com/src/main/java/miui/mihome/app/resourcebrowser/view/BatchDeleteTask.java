/*
 * Runs the selected batch operation off the UI thread. For local resources it deletes each
 * selected file and builds the list of kept items; for online ones it asks the handler to download
 * each selected item. onPreExecute shows a non-cancelable progress dialog, doInBackground does the
 * work, and onPostExecute refills the list group, leaves selection mode and dismisses the dialog.
 */
package miui.mihome.app.resourcebrowser.view;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.miui.mihome2.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

import miui.mihome.app.resourcebrowser.resource.ResourceItem;
import miui.mihome.widget.DataGroup;

class BatchDeleteTask extends AsyncTask<Void, Integer, Void> {

    private ProgressDialog progressDialog;
    final BatchResourceHandler batchHandler;
    /**
     * The group and its kept items are handed from doInBackground to finishTask. Both stay null in
     * the download branch, so finishTask skips the refill.
     */
    private DataGroup keptGroup;
    private ArrayList keptItems;

    BatchDeleteTask(BatchResourceHandler handler) {
        this.batchHandler = handler;
    }

    /**
     * Refills the group on the UI thread before exitSelectionMode runs, so its adapter refresh
     * draws the shortened list. progressDialog must already have been set by onPreExecute.
     */
    protected void finishTask(Void result) {
        if (this.keptGroup != null) {
            this.keptGroup.clear();
            this.keptGroup.addAll(this.keptItems);
            this.keptGroup = null;
            this.keptItems = null;
        }
        this.batchHandler.exitSelectionMode();
        this.progressDialog.dismiss();
    }

    @Override
    protected void onPostExecute(Void result) {
        finishTask(result);
    }

    @Override
    protected Void doInBackground(Void... params) {
        if (this.batchHandler.isSystemResource) {
            DataGroup items = (DataGroup) this.batchHandler.adapter.getResourceSet().get(0);
            ArrayList newItems = new ArrayList(items.size() - this.batchHandler.selectedResources.size());
            // The code of a deleted item passes on to the next kept item that has none.
            String lastCode = null;
            for (ResourceItem resource : (Iterable<ResourceItem>) items) {
                if (this.batchHandler.selectedResources.contains(resource)) {
                    if (resource.getCode() != null) {
                        lastCode = resource.getCode();
                    }
                    new File(resource.getLocalPath()).delete();
                } else {
                    // Example: selected A with code X, then selected B without a code, then kept C
                    // without a code gives C the code X, because lastCode only changes on a
                    // non-null code. It resets after C, so later kept items inherit nothing.
                    if (resource.getCode() == null && lastCode != null) {
                        resource.setCode(lastCode);
                    }
                    newItems.add(resource);
                    lastCode = null;
                }
            }
            // The group is refilled in place with the kept items on the UI thread when the task finishes.
            this.keptItems = newItems;
            this.keptGroup = items;
        } else {
            Iterator it = this.batchHandler.selectedResources.iterator();
            while (it.hasNext()) {
                ResourceItem resource2 = (ResourceItem) it.next();
                batchHandler.downloadResource(resource2);
            }
        }
        return null;
    }

    @Override
    protected void onPreExecute() {
        this.progressDialog = new ProgressDialog(this.batchHandler.adapter.activity);
        this.progressDialog.setProgressStyle(0);
        this.progressDialog.setMessage(this.batchHandler.adapter.activity.getString(R.string.processing));
        this.progressDialog.setCancelable(false);
        this.progressDialog.show();
    }
}
