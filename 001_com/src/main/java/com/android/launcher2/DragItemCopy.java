/*
 * Builds an item whose cellX, cellY and screen are read once from the drag object's current info,
 * keeping references to the grid view and drag object.
 */
package com.android.launcher2;

class DragItemCopy extends ItemBase {
    final DropableGridView view;
    final DragObject dragItem;

    DragItemCopy(DropableGridView view, DragObject dragItem) {
        this.view = view;
        this.dragItem = dragItem;
        // copy data from dragItem
        cellX = dragItem.getCurrentInfo().cellX;
        cellY = dragItem.getCurrentInfo().cellY;
        screen = dragItem.getCurrentInfo().screen;
    }
}
