/*
 * Ends the shared import handler's current batch import when the dialog button is pressed; the
 * fragment and the button index are not used.
 */
package com.android.thememanager.activity;

import android.content.DialogInterface;

import com.android.thememanager.importer.ThemeImportHandler;

class ImportDialogClickListener implements DialogInterface.OnClickListener {
    final ThemeImportFragment activity;

    ImportDialogClickListener(ThemeImportFragment activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        ThemeImportHandler.getInstance().finishBatchImport();
    }
}
