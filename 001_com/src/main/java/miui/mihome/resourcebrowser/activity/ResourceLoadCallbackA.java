/*
 * Calls RecommendListFragment.onFilterChanged whenever the load callback fires, ignoring the
 * result passed in.
 */
package miui.mihome.resourcebrowser.activity;

class ResourceLoadCallbackA implements LoadCallback {
	ResourceLoadCallbackA(RecommendListFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onCallback(Object result) {
		owner.onFilterChanged();
	}

	final RecommendListFragment owner;
}
