/*
 * Removes one shortcut from a grid adapter's item list when run, and does nothing if the grid has
 * no adapter yet.
 */
package com.android.launcher2;

class RemoveItemRunnable implements Runnable {
    final DropableGridView mGrid;
    final ShortcutInfo mInfo;

    RemoveItemRunnable(DropableGridView grid, ShortcutInfo info) {
        this.mGrid = grid;
        this.mInfo = info;
    }

    @Override
    public void run() {
        if (this.mGrid.adapter != null) {
            this.mGrid.adapter.items.remove(this.mInfo);
        }
    }
}
