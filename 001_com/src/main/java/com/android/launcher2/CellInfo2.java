/*
 * Mutable record of a cell selection in a CellLayout, made of a two-element position, a bounding
 * rect and a span. copyFrom copies values into this object's own array and Rect rather than
 * sharing the other instance's. isSameAs compares all four fields.
 */
package com.android.launcher2;

import android.graphics.Rect;

class CellInfo2 {
    final CellLayout layout;
    int[] position;
    Rect rect;
    int span;

    public CellInfo2(CellLayout cellLayout) {
        this.layout = cellLayout;
        this.position = new int[2];
        this.rect = new Rect();
        this.span = 4;
        reset();
    }

    /**
     * Marks the cell as unset with -1 in both coordinates and every rect edge, and puts span back
     * to 4. Two reset instances therefore compare equal in isSameAs.
     */
    void reset() {
        this.position[1] = -1;
        this.position[0] = -1;
        this.rect.set(-1, -1, -1, -1);
        this.span = 4;
    }

    void copyFrom(CellInfo2 cellInfo2) {
        this.position[0] = cellInfo2.position[0];
        this.position[1] = cellInfo2.position[1];
        this.rect.set(cellInfo2.rect);
        this.span = cellInfo2.span;
    }

    boolean isSameAs(CellInfo2 cellInfo2) {
        return this.position[0] == cellInfo2.position[0] && this.position[1] == cellInfo2.position[1] && this.rect.equals(cellInfo2.rect) && this.span == cellInfo2.span;
    }
}
