/*
 * Fetches recommendations from a RecommendListFragment's online data manager on a background
 * thread, then hands the list to the fragment's showRecommendHeader on the UI thread.
 */
package miui.mihome.resourcebrowser.activity;

import android.os.AsyncTask;

import java.util.List;

public class LoadResourcesTask extends AsyncTask {
	final RecommendListFragment owner;

	protected LoadResourcesTask(RecommendListFragment owner) {
		this.owner = owner;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		// The raw AsyncTask methods only cast and forward to the typed helpers, which subclasses
		// may override.
		return loadResourceList((Void[]) params);
	}

	@Override
	protected void onPostExecute(Object resources) {
		deliverResourceList((List) resources);
	}

	protected List loadResourceList(Void[] params) {
		return owner.resController.getOnlineDataManager().getRecommendations();
	}

	protected void deliverResourceList(List resources) {
		owner.showRecommendHeader(resources);
	}
}
