/*
 * Background task that fetches the online controller's pending list and hands it to the fragment's
 * populateRecommends on the UI thread.
 */
package miui.mihome.resourcebrowser.activity;

import android.os.AsyncTask;

import java.util.List;

public class ResourceLoadTask extends AsyncTask {
    final RecommendListFragment owner;

    protected ResourceLoadTask(RecommendListFragment recommendListFragment) {
        owner = recommendListFragment;
    }

    protected List loadResources(Void... args) {
        return owner.controller.getOnlineController().listPending();
    }

    protected void onResourcesLoaded(List resources) {
        owner.populateRecommends(resources);
    }

    /**
     * This cast requires callers to pass an actual Void[] to execute, such as new Void[0].
     */
    protected Object doInBackground(Object[] params) {
        return loadResources((Void[]) params);
    }

    protected void onPostExecute(Object result) {
        onResourcesLoaded((List) result);
    }
}
