/*
 * Context-menu info for one cell: its grid coordinates, span, screen, ids and the view shown
 * there. toString prints only the view's class and x, y.
 */
package com.android.launcher2;

import android.view.ContextMenu;
import android.view.View;

public final class CellPosition implements ContextMenu.ContextMenuInfo {
    public int cellX;
    public int cellY;
    public int spanX;
    public int spanY;
    public int screen;
    public long id;
    int index;
    long itemId;
    View view;

    public CellPosition() {
        super();
        // Only itemId gets a non-default start of -1; id and the int fields begin at 0.
        this.itemId = -1L;
    }

    @Override
    public String toString() {
        return "Cell[view=" + ((this.view == null) ? "null" : this.view.getClass()) + ", x=" + this.cellX + ", y=" + this.cellY + "]";
    }
}
