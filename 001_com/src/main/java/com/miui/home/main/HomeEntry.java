package com.miui.home.main;

import android.content.ComponentName;

public class HomeEntry {

	public ComponentName componentName;
	public String label;

	public HomeEntry() {
	}

	public HomeEntry(ComponentName componentname, String s) {
		componentName = componentname;
		label = s;
	}

	/**
	 * False for a null argument; this entry's componentName must be non-null.
	 */
	public boolean matchesComponent(HomeEntry launcherentry) {
		return launcherentry != null
				&& componentName.equals(launcherentry.componentName);
	}

	public String toString() {
		return label;
	}
}
