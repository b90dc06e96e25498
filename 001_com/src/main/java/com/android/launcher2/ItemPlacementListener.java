/*
 * Callback for an ItemSequence being placed on a DragTarget or removed.
 */
package com.android.launcher2;

public interface ItemPlacementListener
{

    public abstract void onItemPlaced(DragTarget target, ItemSequence sequence);

    public abstract void onItemRemoved(ItemSequence sequence);
}
