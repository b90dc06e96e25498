/*
 * Unless the hovered view already holds the dragged item, snapshots the grid's child rects before
 * the adapter reorders the drag item toward the hovered shortcut, or toward null when nothing is
 * hovered.
 */
package com.android.launcher2;

class GridRefreshTask implements Runnable {
    final DropableGridView gridView;

    GridRefreshTask(DropableGridView gridView) {
        this.gridView = gridView;
    }

    public void run() {
        if (gridView.hoverView == null ||
                gridView.dragInfo != gridView.hoverView.getTag()) {
            gridView.snapshotChildRects();
            gridView.adapter.dragItem = gridView.dragInfo;
            gridView.adapter.reorderItem(gridView.hoverView == null ? null : (ShortcutInfo) gridView.hoverView.getTag());
        }
    }
}
