/*
 * Pairs a home activity's component name with its display label; toString returns the label, so
 * lists of entries show readable names.
 */
package com.miui.home.main;

import android.content.ComponentName;

public class HomeAppEntry {
    public ComponentName componentName;
    public String label;

    public HomeAppEntry() {
    }

    public HomeAppEntry(ComponentName componentName, String label) {
        this.componentName = componentName;
        this.label = label;
    }

    @Override
    public String toString() {
        return label;
    }
}
