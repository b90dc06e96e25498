/*
 * Fetches version status for resource names on a background thread and passes any non-null result
 * to updateOldStatus on the list fragment kept in the field named adapter.
 */
package miui.mihome.resourcebrowser.activity;

import android.os.AsyncTask;

import java.util.Arrays;
import java.util.List;

class ResourceNameQueryTask extends AsyncTask {
    final OnlineResourceListFragment adapter;

    ResourceNameQueryTask(OnlineResourceListFragment adapter) {
        this.adapter = adapter;
    }

    protected List queryResources(String... params) {
        return this.adapter.resourceController.getOnlineDataManager().queryVersionStatus(Arrays.asList(params));
    }

    protected void onQueryResult(List result) {
        if (result != null) {
            this.adapter.updateOldStatus(result);
        }
    }

    @Override
    protected Object doInBackground(Object[] objArr) {
        // The cast requires callers to pass a String[] as the argument array.
        return queryResources((String[]) objArr);
    }

    @Override
    protected void onPostExecute(Object obj) {
        onQueryResult((List) obj);
    }
}
