/*
 * Contract for views that receive dragged items: acceptance checks, enter, move and exit calls
 * during a drag, the drop itself, completion, hit bounds, and delegation to a nested target.
 */
package com.android.launcher2;

import android.graphics.Rect;

public interface DropTarget {
    public abstract boolean acceptsDrop();
    public abstract boolean acceptsDrag(DragObject d);
    public abstract void onDragEnter(DragObject dragInfo);
    public abstract void onDragComplete();
    public abstract void onDragExit(DragObject dragInfo);
    public abstract void onDragMove(DragObject dragInfo);
    public abstract boolean onDrop(DragObject dragInfo);
    public abstract void getHitRect(Rect r);
    
    public abstract DropTarget getDropTargetFor(DragObject dragInfo);
}
