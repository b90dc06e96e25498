/*
 * Deferred task that sets the child's layout-animation flag; the child must be an ItemView, or run
 * throws ClassCastException.
 */
package com.android.launcher2;

import android.view.View;

class ChildFlagRunnable implements Runnable {
    final DragLayer dragLayer;
    final View child;
    final boolean flag;

    ChildFlagRunnable(DragLayer layer, View view, boolean z) {        
        this.dragLayer = layer;
        this.child = view;
        this.flag = z;
    }

    @Override
    public void run() {
        ((ItemView) this.child).setAnimateLayout(this.flag);
    }
}
