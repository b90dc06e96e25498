/*
 * Holds a pair of grid cell coordinates, a rectangle and a mode number that together describe one
 * position on a CellLayout. The empty state, set by reset, has -1 for every coordinate and mode 4.
 * copyFrom and sameAs copy and compare all four fields.
 */
package com.android.launcher2;

import android.graphics.Rect;

class CellPosition2 {
  final CellLayout layout;
  int[] cell;
  Rect rect;
  int mode;

  public CellPosition2(CellLayout cellLayout) {
    this.layout = cellLayout;
    this.cell = new int[2];
    this.rect = new Rect();
    this.mode = 4;

    reset();
  }

  void reset() {
    this.cell[0] = -1;
    this.cell[1] = -1;
    this.rect.set(-1, -1, -1, -1);
    this.mode = 4;
  }

  void copyFrom(CellPosition2 cellpos) {
    this.cell[0] = cellpos.cell[0];
    this.cell[1] = cellpos.cell[1];
    this.rect.set(cellpos.rect);
    this.mode = cellpos.mode;
  }

  boolean sameAs(CellPosition2 cellpos) {
    return (this.cell[0] == cellpos.cell[0]) && (this.cell[1] == cellpos.cell[1])
        && (this.rect.equals(cellpos.rect)) && (this.mode == cellpos.mode);
  }
}
