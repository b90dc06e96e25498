/*
 * Copies a dragged item's cell position and horizontal span into layout parameters, keeping the
 * grid and item sequence it came from.
 */
package com.android.launcher2;

class DropItemInfo extends CellLayoutParams {
    final ItemSequence mCellInfo;
    final DropableGridView mGrid;

    DropItemInfo(DropableGridView grid, ItemSequence cellInfo) {
        this.mGrid = grid;
        this.mCellInfo = cellInfo;
        this.cellX = this.mCellInfo.getItemInfo().cellX;
        this.cellY = this.mCellInfo.getItemInfo().cellY;
        this.spanX = this.mCellInfo.getItemInfo().spanX;
    }
}
