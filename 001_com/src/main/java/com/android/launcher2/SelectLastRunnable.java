/*
 * Moves a grid's selection to its last adapter item when run; an empty adapter passes position -1.
 */
package com.android.launcher2;

class SelectLastRunnable implements Runnable {
    final DropableGridView mGrid;

    SelectLastRunnable(DropableGridView grid) {
        this.mGrid = grid;
    }

    @Override
    public void run() {
        int length = this.mGrid.adapter.getCount() - 1;
        this.mGrid.setSelection(length);
    }
}
