/*
 * Opens a delete confirmation dialog when an item's delete control is tapped. The positive button
 * gets a ThemeRemoveDialogListener built on this listener, which holds the adapter and the
 * resource. Cancel only closes the dialog.
 */
package com.android.thememanager.activity;

import android.app.AlertDialog;
import android.view.View;

import com.miui.mihome2.R;

import miui.mihome.resourcebrowser.model.Resource;

class ImportDeleteClickListener implements View.OnClickListener{
    final ResourceImportAdapter holder;
    final Resource resource;
    
    ImportDeleteClickListener(ResourceImportAdapter holder,Resource resource){
        this.holder = holder;
        this.resource = resource;
    }
    
    @Override
    public void onClick(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(holder.activity);
        builder.setTitle(R.string.theme_import_item_delete_request_title);
        builder.setMessage(R.string.theme_import_item_delete_request_content);
        builder.setPositiveButton(R.string.theme_import_item_delete_request_button, new ThemeRemoveDialogListener(this));
        builder.setNegativeButton(android.R.string.cancel, null);
        builder.show();
    }
}
