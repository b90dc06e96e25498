/*
 * Rebinds the state icon of every selected row when the player's state or playing status changes;
 * progress updates are ignored.
 */
package miui.mihome.resourcebrowser.util;

import android.view.View;

import java.util.Iterator;

class ResourceListRefresher implements ResourceViewUpdater {

	final ResourceListItemHelper helper;

	ResourceListRefresher(ResourceListItemHelper helper) {
		this.helper = helper;
	}

	@Override
	public void onStateChanged() {
		Iterator iterator = this.helper.selectedViews.iterator();

		while (iterator.hasNext()) {
			View v = (View) iterator.next();
			// rebindItem works out selection from each view's tag, so a view that now holds
			// another row shows as unselected.
			this.helper.rebindItem(v);
		}
	}

	@Override
	public void onProgressChanged(int progress, int length) {
	}

	@Override
	public void onPlayingChanged() {
		Iterator iterator = this.helper.selectedViews.iterator();

		while (iterator.hasNext()) {
			View v = (View) iterator.next();
			this.helper.rebindItem(v);
		}
	}
}
