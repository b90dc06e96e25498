package com.android.launcher2;

/**
 * Where the items of a DragObject come from: told of each item as it leaves, when the drag
 * starts.
 */
public interface DragSource {
    void onItemRemoved(DragObject dragObject);
}
