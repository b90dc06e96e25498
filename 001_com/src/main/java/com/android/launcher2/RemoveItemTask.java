/*
 * Runnable that asks the delete zone's launcher to remove the given item through removeGadget when
 * it runs.
 */
package com.android.launcher2;

class RemoveItemTask implements Runnable {

    final DeleteZone zone;
    final ItemInfo item;

    RemoveItemTask(DeleteZone zone, ItemInfo item) {
        this.zone = zone;
        this.item = item;
    }

    @Override
    public void run() {
        zone.mLauncher.removeGadget(item);
    }
}
