/*
 * Finishes a drop in a fixed order: it shows the child view, runs the end action if one was given,
 * and then removes the drag view.
 */
package com.android.launcher2;

import android.view.View;

class FinishDropRunnable implements Runnable {
    final DragLayer dragLayer;
    final View child;                                  
    final Runnable endAction;
    final DragView2 remover;

    FinishDropRunnable(DragLayer layer, View view, Runnable runnable, DragView2 dx1) {        
        this.dragLayer = layer;
        this.child = view;
        this.endAction = runnable;
        this.remover = dx1;
    }        

    @Override
    public void run() {
        this.child.setVisibility(View.VISIBLE);
        // A null end action is skipped, so callers may pass none.
        if(this.endAction != null)
          this.endAction.run();

        this.remover.remove();
    }
}
