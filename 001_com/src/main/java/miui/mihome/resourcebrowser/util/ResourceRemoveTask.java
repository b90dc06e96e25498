/*
 * Processes the handler's selected resources in the background behind a spinner dialog. In system
 * mode each one is deleted through the local controller and marked not local, and then removed
 * from every adapter group on the UI thread. Otherwise startDownload is called for each one.
 * Either way edit mode ends and the dialog closes afterwards.
 */
package miui.mihome.resourcebrowser.util;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.miui.mihome2.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

import miui.mihome.resourcebrowser.model.Resource;
import miui.mihome.resourcebrowser.model.ResourceStatusResolver;
import miui.mihome.resourcebrowser.widget.DataGroup;

class ResourceRemoveTask extends AsyncTask<Void, Void, Void> {
    final BatchResourceHandler owner;
    private ProgressDialog progressDialog;

    ResourceRemoveTask(BatchResourceHandler handler) {
        this.owner = handler;
    }

    @Override
    protected void onPreExecute() {
        this.progressDialog = new ProgressDialog(this.owner.mActivity);
        // Style 0 is ProgressDialog.STYLE_SPINNER, and with setCancelable(false) the back key
        // cannot close the dialog while the work runs.
        this.progressDialog.setProgressStyle(0);
        this.progressDialog.setMessage(this.owner.mActivity.getString(R.string.processing));
        this.progressDialog.setCancelable(false);
        this.progressDialog.show();
    }

    @Override
    protected Void doInBackground(Void... params) {
        if (this.owner.systemMode) {
            for (Resource resource : (Set<Resource>) this.owner.selectedResources) {
                this.owner.controller.getLocalController().deleteResource(resource);
                new ResourceStatusResolver(resource).getStatus().setLocal(false);
            }
        } else {
            for (Resource resource : (Set<Resource>) this.owner.selectedResources) {
                this.owner.startDownload(resource);
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        int i;
        if (this.owner.systemMode) {
            for (i = 0; i < this.owner.adapter.getGroups().size(); i++) {
                DataGroup dataGroup = (DataGroup) this.owner.adapter.getGroups().get(i);
                // Each group is rebuilt from the kept items with clear and addAll, instead of
                // removing items through its iterator.
                ArrayList remaining = new ArrayList();
                Iterator it = dataGroup.iterator();
                while (it.hasNext()) {
                    Resource resource = (Resource) it.next();
                    // This filter needs the selection to still be in selectedResources when
                    // onPostExecute runs.
                    if (!this.owner.selectedResources.contains(resource)) {
                        remaining.add(resource);
                    }
                }
                dataGroup.clear();
                dataGroup.addAll(remaining);
            }
            // The adapter is refreshed once, after all groups are rebuilt.
            this.owner.adapter.notifyDataSetChanged();
        }
        this.owner.exitEditMode();
        this.progressDialog.dismiss();
    }
}
