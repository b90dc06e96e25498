/*
 * Paged loader for the ringtone fragment that reads the local resource list and splits it into two
 * groups. loadAllItems asks the host's local controller for resources and tells it whether the
 * duration limit changed. applyResult then refills group 0 with items not yet on disk and group 1
 * with downloaded ones, and refreshes the host.
 */
package com.android.thememanager.activity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import miui.mihome.resourcebrowser.model.Resource;
import miui.mihome.resourcebrowser.widget.PagedLoadTask;

class ResourceListLoader extends PagedLoadTask
{
	final RingtoneResourceFragment host;
	ResourceListLoader(RingtoneResourceFragment ringtoneFragment) {
		super(ringtoneFragment);
		this.host = ringtoneFragment;
	}

	@Override
	protected void onPostExecute(Object o) {
		applyResult((List<Resource>)o);
	}

	@Override
	protected int getMode() {
		return 0;
	}

	@Override
	protected Resource[] loadAllItems() {
		// Forwarded so the local controller can decide whether to list again under the new
		// duration limit.
		boolean limitChanged = host.durationLimitChanged();
		List<Resource> list = host.resourceController.getLocalController().listResources(limitChanged);
		return list.toArray(new Resource[0]);
	}

	@Override
	protected void applyResult(List list) {
		// The base class handles the result first; the grouping below then replaces both groups in
		// full.
		super.applyResult(list);
		List<Resource> downloadedList = new ArrayList<Resource>();
		List<Resource> notDownloadedList = new ArrayList<Resource>();
		for (Resource tmpResource : (List<Resource>) list) {
			if (tmpResource == null)
				continue;
			// Counts as downloaded only when a path is set and a file exists there; a stale path
			// lands in group 0.
			if (tmpResource.getDownloadPath() != null && new File(tmpResource.getDownloadPath()).exists()) {
				downloadedList.add(tmpResource);
			} else {
				notDownloadedList.add(tmpResource);
			}
		}
		host.getGroup(0).clear();
		host.getGroup(0).addAll(notDownloadedList);
		host.getGroup(1).clear();
		host.getGroup(1).addAll(downloadedList);
		host.notifyDataSetChanged();
	}
}
