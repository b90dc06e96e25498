/*
 * Confirm-button handler for an import dialog. It queues the host's resource with the shared
 * import handler, then asks the host's owner to refresh its import state so the screen shows the
 * queued item.
 */
package com.android.thememanager.activity;

import android.content.DialogInterface;

import com.android.thememanager.importer.ThemeImportHandler;

class ImportConfirmListener implements DialogInterface.OnClickListener {
    final DeleteRequestClickListener host;

    ImportConfirmListener(DeleteRequestClickListener deleteRequestClickListener) {
        this.host = deleteRequestClickListener;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        ThemeImportHandler.getInstance().queueResource(this.host.resource);
        this.host.owner.refreshImportState();
    }
}
