/*
 * Mutable holder for a cell's X and Y coordinates and its container id.
 */
package com.android.launcher2;

class CellLocation {
    public int cellX;
    public int cellY;
    public long container;
}
