/*
 * Load task for the ringtone list: loadSingle fetches resources from the controller's model, and
 * applyResult splits them into the adapter's two groups and refreshes the view.
 */
package com.android.thememanager.activity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import miui.mihome.resourcebrowser.model.Resource;
import miui.mihome.resourcebrowser.util.ResourceHelper;
import miui.mihome.resourcebrowser.widget.LoadTask;

class RingtoneLoadTask extends LoadTask {
	final RingtoneListFragment owner;

	RingtoneLoadTask(RingtoneListFragment that) {
		super(that);
		this.owner = that;
	}

	@Override
	protected void applyResult(List list) {
		super.applyResult(list);
		List<Resource> downloadedRingtones = new ArrayList<Resource>();
		List<Resource> systemRingtones = new ArrayList<Resource>();
		for (Iterator iter = list.iterator(); iter.hasNext();) {
			Resource resource = (Resource) iter.next();
			// Resources for which ResourceHelper.da returns true on the download path go to group
			// 1; all others go to group 0.
			if (ResourceHelper.da(resource.getDownloadPath()))
				downloadedRingtones.add(resource);
			else
				systemRingtones.add(resource);
		}
		// Each group is cleared before refilling so repeated loads do not duplicate entries.
		owner.getGroup(0).clear();
		owner.getGroup(0).addAll(systemRingtones);
		owner.getGroup(1).clear();
		owner.getGroup(1).addAll(downloadedRingtones);
		owner.notifyDataSetChanged();
	}

	@Override
	protected int getMode() {
		return 0;
	}

	@Override
	protected void onPostExecute(Object msg) {
		applyResult((List) msg);
	}

	@Override
	protected Resource[] loadSingle() {
		// The check also updates the cached limits, so a later load passes false unless the limits
		// change again.
		boolean flag = owner.isDurationLimitChanged();
		List list = owner.controller.getResourceModel().getResourceList(flag);
		return (Resource[]) list.toArray(new Resource[0]);
	}
}
