/*
 * Dialog button handler that, whichever button is pressed, has the delete zone's launcher restore
 * the captured shortcut with false. It makes the same call the cancel handler makes.
 */
package com.android.launcher2;

import android.content.DialogInterface;

class ItemRestoreClickListener implements DialogInterface.OnClickListener {
    final DeleteZone deleteZone;
    final ShortcutInfo item;

    ItemRestoreClickListener(DeleteZone zone, ShortcutInfo item) {
        this.deleteZone = zone;
        this.item = item;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int n) {
        this.deleteZone.launcher.restoreItem((ItemInfo2) this.item, false);
    }
}
