/*
 * Ringtone list adapter that loads entries through a single RingtoneLoadTask, shows a section
 * title only for group 1, and tracks the min and max duration limits from the resource context so
 * each load can report whether they changed.
 */
package com.android.thememanager.activity;

import com.miui.mihome2.R;

import java.util.ArrayList;
import java.util.List;

import miui.mihome.resourcebrowser.ResourceContext;
import miui.mihome.resourcebrowser.activity.ResourceBaseFragment;
import miui.mihome.resourcebrowser.activity.ResourceListAdapter;
import miui.mihome.resourcebrowser.widget.LoadTask;

public class RingtoneListFragment extends ResourceListAdapter {
	/**
	 * Cached limits; starting at -1 makes the first check report a change unless both metadata
	 * values are -1.
	 */
	int minDurationLimit;
	int maxDurationLimit;

	public RingtoneListFragment(ResourceBaseFragment fragment, ResourceContext resourcecontext) {
		super(fragment, resourcecontext);
		minDurationLimit = -1;
		maxDurationLimit = -1;
	}

	/**
	 * Reads both limits (default 0), reports whether either differs from the cache, then updates
	 * the cache; e.g. with no metadata the first call returns true and later calls false.
	 */
	final boolean isDurationLimitChanged() {
		int minLimit = ((Integer) resourceContext.getExtraMeta("resourcebrowser.RINGTONE_MIN_DURATION_LIMIT", Integer.valueOf(0)))
				.intValue();
		int maxLimit = ((Integer) resourceContext.getExtraMeta("resourcebrowser.RINGTONE_MAX_DURATION_LIMIT", Integer.valueOf(0)))
				.intValue();
		boolean flag = false;
		if (minDurationLimit != minLimit || maxDurationLimit != maxLimit)
			flag = true;
		minDurationLimit = (int) minLimit;
		maxDurationLimit = (int) maxLimit;
		return flag;
	}

	@Override
	protected List<LoadTask> createLoadTasks() {
		List<LoadTask> tasks = new ArrayList<LoadTask>();
		RingtoneLoadTask ringtoneTask = new RingtoneLoadTask(this);
		ringtoneTask.setCallback(getCallback());
		tasks.add(ringtoneTask);
		return tasks;
	}

	@Override
	protected String getSectionTitle(int groupIndex) {
		String title = null;
		switch (groupIndex) {
		case 0:
			break;
		case 1:
			title = activity.getString(R.string.title_system_resource);
			break;
		default:
			title = null;
			break;
		}
		return title;
	}
}
