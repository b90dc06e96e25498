/*
 * Contract for views that take dragged item sequences: an acceptance test, enter, leave and drop
 * callbacks, nested target lookup, hit area and drag state.
 */
package com.android.launcher2;

import android.graphics.Rect;

public interface DragTarget {
    boolean canAccept(ItemSequence sequence);
    void onDragEnter(ItemSequence sequence);
    void onDragLeave(ItemSequence sequence);
    DragTarget findTarget(ItemSequence sequence);
    void onDrop(ItemSequence sequence);
    void getHitRect(Rect out);
    boolean isDragging(ItemSequence sequence);
    boolean isDropEnabled();
    void clearDrag();
}
