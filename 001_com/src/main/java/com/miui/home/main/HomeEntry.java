/*
 * Pairs a component name with a display label, and toString returns the label.
 */
package com.miui.home.main;

import android.content.ComponentName;

public class HomeEntry {

	public ComponentName componentName;
	public String label;

	public HomeEntry() {
	}

	public HomeEntry(ComponentName component, String title) {
		componentName = component;
		label = title;
	}

	/**
	 * Two entries match when their component names are equal, whatever their labels, and a null
	 * other gives false.
	 */
	public boolean matchesComponent(HomeEntry other) {
		return other != null
				&& componentName.equals(other.componentName);
	}

	public String toString() {
		return label;
	}
}
