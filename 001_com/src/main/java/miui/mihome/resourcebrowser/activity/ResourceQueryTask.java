/*
 * Looks up online resources for the resource ids passed to execute, in the background, then gives
 * a non-null result to the adapter's updateOnlineIds on the main thread.
 */
package miui.mihome.resourcebrowser.activity;

import android.os.AsyncTask;

import java.util.Arrays;
import java.util.List;

class ResourceQueryTask extends AsyncTask<String, Void, List> {
    final OnlineResourceAdapter host;

    ResourceQueryTask(OnlineResourceAdapter host) {
        this.host = host;
    }

    @Override
    protected List doInBackground(String... params) {
        return queryResources(params);
    }

    @Override
    protected void onPostExecute(List result) {
        onQueryFinished(result);
    }

    protected List queryResources(String... params) {
        // All ids go to the online controller in a single call.
        return this.host.resourceController.getOnlineController().getResourcesByIds(Arrays.asList(params));
    }

    protected void onQueryFinished(List result) {
        if (result != null) {
            this.host.updateOnlineIds(result);
        }
    }
}
