/*
 * Fetches the online detail record for a resource id off the main thread, then passes the result,
 * which may be null, to the fragment's recommendation description on the main thread.
 */
package miui.mihome.resourcebrowser.activity;

import android.os.AsyncTask;

import miui.mihome.app.resourcebrowser.resource.ResourceInfo;

public class ResourceDetailLoadTask2 extends AsyncTask<String, Void, ResourceInfo> {
    final RecommendListFragment fragment;

    protected ResourceDetailLoadTask2(RecommendListFragment host) {
        this.fragment = host;
    }

    @Override
    protected ResourceInfo doInBackground(String... params) {
        return loadModel(params);
    }

    @Override
    protected void onPostExecute(ResourceInfo result) {
        onModelLoaded(result);
    }

    protected ResourceInfo loadModel(String... resourceIds) {
        // Only the first id is used, so execute needs at least one argument.
        return this.fragment.controller.getOnlineController().getResourceInfo(resourceIds[0]);
    }

    protected void onModelLoaded(ResourceInfo model) {
        this.fragment.showRecommendDescription(model);
    }
}
