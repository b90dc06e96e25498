/*
 * Callback told when a drag starts, with its source and item sequence, and when it ends.
 */
package com.android.launcher2;

interface DragStateListener {
    public abstract void onDragStart(ItemPlacementListener source, ItemSequence sequence);
    public abstract void onDragEnd();
}
