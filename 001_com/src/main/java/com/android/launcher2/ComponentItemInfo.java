/*
 * Item record naming an app component by package and class name; each instance gets item type 7
 * and a 1×1 span.
 */
package com.android.launcher2;

import android.content.ComponentName;

class ComponentItemInfo extends ItemInfo2 {
    ComponentName componentName;

    ComponentItemInfo(String packageName, String className) {
        this.itemType = 7;
        this.componentName = new ComponentName(packageName, className);
        this.spanX = 1;
        this.spanY = 1;
    }
}
