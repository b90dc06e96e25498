/*
 * Holds one home activity as a component name paired with a display label.
 */
package com.miui.home.main;

import android.content.ComponentName;

public class HomeInfo {
    public ComponentName componentName;
    public String label;

    public HomeInfo() {
    }

    public HomeInfo(ComponentName componentName, String label) {
        this.componentName = componentName;
        this.label = label;
    }

    public boolean isSameComponent(HomeInfo info) {
        // Returns false for a null argument; this instance's componentName must be non-null, or
        // the equals call throws.
        return info != null && componentName.equals(info.componentName);
    }

    @Override
    public String toString() {
        // Yields null for an instance built with the no-arg constructor until label is assigned.
        return label;
    }
}
