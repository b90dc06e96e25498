/*
 * Dialog cancel handler that has the delete zone's launcher restore the captured shortcut with
 * false. It makes the same call as the restore click handler, so cancelling behaves like clicking.
 */
package com.android.launcher2;

import android.content.DialogInterface;

class ItemRestoreCancelListener implements DialogInterface.OnCancelListener {
    final DeleteZone deleteZone;
    final ShortcutInfo item;

    ItemRestoreCancelListener(DeleteZone zone, ShortcutInfo item) {
        this.deleteZone = zone;
        this.item = item;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        this.deleteZone.launcher.restoreItem((ItemInfo2) this.item, false);
    }
}
