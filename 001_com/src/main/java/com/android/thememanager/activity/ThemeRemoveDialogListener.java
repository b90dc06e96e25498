/*
 * Dialog button handler for ImportDeleteClickListener that queues the owner's resource with the
 * ThemeImportHandler singleton and then reloads all data in the owner's holder.
 */
package com.android.thememanager.activity;

import android.content.DialogInterface;

import com.android.thememanager.importer.ThemeImportHandler;

class ThemeRemoveDialogListener implements android.content.DialogInterface.OnClickListener {
    ThemeRemoveDialogListener(ImportDeleteClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int i) {
        ThemeImportHandler.getInstance()
            .queueResource(this.owner.resource);
        this.owner.holder.loadAllData();
    }

    final ImportDeleteClickListener owner;
}
