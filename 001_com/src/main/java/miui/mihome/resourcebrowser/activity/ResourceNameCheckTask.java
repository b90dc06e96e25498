/*
 * Queries online ids for the given resource names through the adapter's data manager in the
 * background, then hands a non-null result to updateOnlineIds on the main thread; a null result
 * changes nothing.
 */
package miui.mihome.resourcebrowser.activity;

import android.os.AsyncTask;

import java.util.Arrays;
import java.util.List;

class ResourceNameCheckTask extends AsyncTask {
    final LocalResourceAdapter adapter;

    ResourceNameCheckTask(LocalResourceAdapter localResourceAdapter) {
        this.adapter = localResourceAdapter;
    }

    protected List queryResources(String... params) {
        return this.adapter.resourceController.getOnlineDataManager().queryOnlineIds(Arrays.asList(params));
    }

    protected void onQueryResult(List result) {
        if (result != null) {
            this.adapter.updateOnlineIds(result);
        }
    }

    @Override
    protected Object doInBackground(Object[] objArr) {
        // The cast needs the argument array to be a String[] rather than loose strings.
        return queryResources((String[]) objArr);
    }

    @Override
    protected void onPostExecute(Object obj) {
        onQueryResult((List) obj);
    }
}
