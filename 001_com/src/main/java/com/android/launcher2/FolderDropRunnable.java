/*
 * Runnable that asks the delete zone's launcher to delete the given item when run.
 */
package com.android.launcher2;

class FolderDropRunnable
        implements Runnable {
    final DeleteZone zone;
    final ItemInfo itemInfo;

    FolderDropRunnable(DeleteZone deletezone, ItemInfo iteminfo) {
        zone = deletezone;
        itemInfo = iteminfo;
    }

    @Override
    public void run() {
        zone.launcher.deleteItem(itemInfo);
    }
}
