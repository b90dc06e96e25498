/*
 * Dialog button handler that, whichever button is pressed, has the delete zone remove the drag
 * object captured at construction, passing true.
 */
package com.android.launcher2;

import android.content.DialogInterface;

class DeleteDialogClickListener implements DialogInterface.OnClickListener {
    final DeleteZone deleteZone;
    final DragObject info;

    DeleteDialogClickListener(DeleteZone zone, DragObject info) {
        this.deleteZone = zone;
        this.info = info;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int n) {
        this.deleteZone.removeItem(this.info, true);
    }
}
