/*
 * Fetches online resources for the given names in the background and hands them to the adapter's
 * applyVersionStatus on the UI thread.
 */
package miui.mihome.resourcebrowser.activity;

import android.os.AsyncTask;

import java.util.Arrays;
import java.util.List;

import miui.mihome.resourcebrowser.model.Resource;

class LoadResourcesByNameTask extends AsyncTask<String, Void, List<Resource>> {

  final ResourceListAdapter adapter;

  LoadResourcesByNameTask(ResourceListAdapter adapter) {
    this.adapter = adapter;
  }

  protected List<Resource> loadResourcesByNames(String... names) {
    // Arrays.asList wraps the varargs array, so every name goes to the controller in one call.
    return adapter.resourceController.getOnlineController().getResourcesByNames(Arrays.asList(names));
  }

  protected void applyResults(List<Resource> resources) {
      // A null list leaves the adapter untouched.
      if (resources != null) {
        adapter.applyVersionStatus(resources);
      }
  }

  @Override
  protected List<Resource> doInBackground(String... names) {
    return loadResourcesByNames(names);
  }

  @Override
  protected void onPostExecute(List<Resource> resources) {
    applyResults(resources);
  }
}
