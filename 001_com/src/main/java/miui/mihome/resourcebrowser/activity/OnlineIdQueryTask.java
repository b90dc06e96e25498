/*
 * Background lookup that turns resource keys into online resources and hands them to the adapter.
 * doInBackground runs the online controller's sortList off the UI thread, and onPostExecute passes
 * the result to applyOnlineIds on the UI thread, skipping a null result.
 */
package miui.mihome.resourcebrowser.activity;

import android.os.AsyncTask;

import java.util.Arrays;
import java.util.List;

import miui.mihome.resourcebrowser.model.Resource;

class OnlineIdQueryTask extends AsyncTask {
    final ResourceGridAdapter owner;

    OnlineIdQueryTask(ResourceGridAdapter resourceListAdapter) {
        this.owner = resourceListAdapter;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return queryOnlineIds((String[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        applyOnlineIds((List) result);
    }

    protected List<Resource> queryOnlineIds(String... names) {
        return this.owner.resourceController.getOnlineController().sortList(Arrays.asList(names));
    }

    protected void applyOnlineIds(List<Resource> list) {
        if (list != null) {
            this.owner.applyOnlineIds(list);
        }
    }
}
