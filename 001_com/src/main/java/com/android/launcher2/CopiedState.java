/*
 * An item state whose cell column, row and screen are read from the drag source's info when it is
 * constructed; later changes to that info are not seen here.
 */
package com.android.launcher2;

class CopiedState extends ItemState {
    final DragObject source;
    final DropableGridView gridView;

    CopiedState(DropableGridView dropablegridview, DragObject dragobject)
    {
        super();
        gridView = dropablegridview;
        source = dragobject;
        cellX = source.getDragInfo().cellX;
        cellY = source.getDragInfo().cellY;
        screen = source.getDragInfo().screen;
    }
}
