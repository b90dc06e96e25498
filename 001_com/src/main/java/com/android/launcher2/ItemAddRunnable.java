/*
 * Defers adding one item to the drag layer. It captures the workspace, item, placement and target
 * CellLayout when built, and when run passes the last three to the launcher's DragLayer.addItem.
 */
package com.android.launcher2;

class ItemAddRunnable implements Runnable {
    final Workspace workspace;
    final CellLayout cellLayout;
    final ItemInfo item;
    final ItemPlacement placement;

    ItemAddRunnable(Workspace workspace, ItemInfo itemInfo, ItemPlacement placement, CellLayout cellLayout) {
        this.workspace = workspace;
        this.item = itemInfo;
        this.placement = placement;
        this.cellLayout = cellLayout;
    }

    public void run() {
        this.workspace.mLauncher.getDragLayer().addItem(this.item, this.placement, this.cellLayout);
    }
}
