/*
 * Holds a display label with the package and class names of a component, as public fields.
 */
package com.miui.home.util;

class ComponentEntry {
    public String label;
    public String mPackageName;
    public String mClassName;


    public ComponentEntry(String label, String componentPkgName, String componentClsName) {
        this.label = label;
        this.mPackageName = componentPkgName;
        this.mClassName = componentClsName;

    }
}
