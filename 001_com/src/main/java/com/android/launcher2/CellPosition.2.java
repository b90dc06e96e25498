package com.android.launcher2;

import android.view.ContextMenu;
import android.view.View;

final class CellPosition implements ContextMenu.ContextMenuInfo
{
    int cellX;
    int cellY;
    int index;
    long itemId;
    int spanX;
    int spanY;
    View view;
    
    CellPosition() {
        super();
        // -1 is the unset itemId. Cell, span and index fields start at 0.
        this.itemId = -1L;
    }
    
    @Override
    public String toString() {
        // Prints the view's class, not the view itself.
        return "Cell[view=" + ((this.view == null) ? "null" : this.view.getClass()) + ", x=" + this.cellX + ", y=" + this.cellY + "]";
    }
}
