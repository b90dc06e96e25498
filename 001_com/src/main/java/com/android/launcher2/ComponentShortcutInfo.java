/*
 * Item that names a component by package and class name, created with item type 7 and a one-by-one
 * cell span.
 */
package com.android.launcher2;

import android.content.ComponentName;

class ComponentShortcutInfo extends ItemInfo
{
    ComponentName componentName;
    
    ComponentShortcutInfo(final String packageName, final String className) {
        super();
        this.itemType = 7;
        this.componentName = new ComponentName(packageName, className);
        this.spanX = 1;
        this.spanY = 1;
    }
}
