/*
 * Loads all local resources in the background, then on the main thread hands a non-null result to
 * the adapter's setLocalResources; a null result leaves the adapter unchanged.
 */
package miui.mihome.resourcebrowser.activity;

import java.util.List;

import miui.mihome.resourcebrowser.widget.PagedLoadTask;

class ResourceListLoadTask extends PagedLoadTask {
    final OnlineResourceAdapter host;

    ResourceListLoadTask(OnlineResourceAdapter host) {
        super(host);
        this.host = host;
    }

    /**
     * The raw AsyncTask entry points forward to the typed collectResults and applyResult.
     */
    @Override
    protected Object doInBackground(Object[] params) {
        return collectResults((Void[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        applyResult((List) result);
    }

    @Override
    protected List collectResults(Void... params) {
        return this.host.resourceController.getLocalController().getAllResources();
    }

    @Override
    protected void applyResult(List result) {
        if (result != null) {
            this.host.setLocalResources(result);
        }
    }

    @Override
    protected int getMode() {
        return 0;
    }
}
