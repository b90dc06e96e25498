/*
 * Asks the adapter's online data manager for the version status of the given resource names in the
 * background, then passes a non-null result to the adapter on the main thread; a null result is
 * dropped.
 */
package miui.mihome.resourcebrowser.activity;

import android.os.AsyncTask;

import java.util.Arrays;
import java.util.List;

class FragmentResourceNameQueryTask extends AsyncTask {
    final LocalResourceAdapter adapter;

    FragmentResourceNameQueryTask(LocalResourceAdapter localResourceAdapter) {
        this.adapter = localResourceAdapter;
    }

    protected List queryResources(String... names) {
        return this.adapter.resourceController.getOnlineDataManager().queryVersionStatus(Arrays.asList(names));
    }

    protected void onQueryResult(List result) {
        if (result != null) {
            this.adapter.updateVersionStatus(result);
        }
    }

    @Override
    protected Object doInBackground(Object[] objArr) {
        // The argument array itself must be a String[], so callers pass one array instead of
        // separate strings.
        return queryResources((String[]) objArr);
    }

    @Override
    protected void onPostExecute(Object obj) {
        onQueryResult((List) obj);
    }
}
