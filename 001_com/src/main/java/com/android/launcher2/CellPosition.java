package com.android.launcher2;

/**
 * Plain mutable holder for cell coordinates, spans, screen and item id.
 */
public final class CellPosition {
    public int cellX;
    public int cellY;
    public int spanX;
    public int spanY;
    public int screen;
    public long id;
}
