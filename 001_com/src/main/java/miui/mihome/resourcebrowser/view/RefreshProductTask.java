/*
 * Background task that asks the online controller, reached through the purchase listener's task
 * and its handler, to fetch the current resource by its online id with the flag true; it returns
 * nothing.
 */
package miui.mihome.resourcebrowser.view;

import android.os.AsyncTask;

class RefreshProductTask extends AsyncTask {
    final PurchaseResultListener host;

    RefreshProductTask(PurchaseResultListener host) {
        super();
        this.host = host;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return doInBackground((Void[]) params);
    }

    protected Void doInBackground(Void... params) {
        this.host.task.handler.resourceController.getOnlineController().fetchResource(this.host.task.handler.resource.getOnlineId(), true);
        return null;
    }
}
