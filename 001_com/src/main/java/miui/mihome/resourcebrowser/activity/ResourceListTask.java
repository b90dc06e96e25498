/*
 * Lists resources from the fragment's online controller in the background and hands the list to
 * the fragment's onResourcesLoaded on the UI thread.
 */
package miui.mihome.resourcebrowser.activity;

import android.os.AsyncTask;

import java.util.List;

import miui.mihome.resourcebrowser.model.Resource;

public class ResourceListTask extends AsyncTask<Void, Void, List<Resource>> {

    final OnlineResourceFragment fragment;

    protected ResourceListTask(OnlineResourceFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The Void arguments are ignored; the controller decides what is listed.
     */
    protected List<Resource> loadResources(Void... params) {
        return this.fragment.resourceController.getOnlineController().listResources();
    }

    protected void applyResources(List<Resource> resources) {
        this.fragment.onResourcesLoaded(resources);
    }

    @Override
    protected List<Resource> doInBackground(Void... params) {
        return loadResources(params);
    }

    @Override
    protected void onPostExecute(List<Resource> resources) {
        applyResources(resources);
    }
}
