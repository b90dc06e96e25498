/*
 * Carries a context-menu target's grid cell, span, screen, view and item id as a ContextMenuInfo.
 */
package com.android.launcher2;

import android.view.ContextMenu;
import android.view.View;

public final class ScreenPosition
    implements ContextMenu.ContextMenuInfo
{
    public String toString()
    {
        // Prints only the view's class (or null), cellX and cellY; spans, screen and item id are
        // left out.
        return (new StringBuilder()).append("Cell[view=").append(view == null ? "null" : (Object)view.getClass()).append(", x=").append(cellX).append(", y=").append(cellY).append("]").toString();
    }

    View view;
    int cellX;
    int cellY;
    int spanX;
    int spanY;
    long itemId;
    int screen;

    public ScreenPosition()
    {
        view = null;
        itemId = -1L;
    }
}
