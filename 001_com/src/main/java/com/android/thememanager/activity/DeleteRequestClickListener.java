/*
 * Asks the user to confirm deleting a resource when a view is clicked, and passes this listener,
 * which carries the owning activity and the resource, to the positive button's
 * ImportConfirmListener.
 */
package com.android.thememanager.activity;

import android.app.AlertDialog;
import android.view.View;

import com.miui.mihome2.R;

import miui.mihome.resourcebrowser.model.Resource;

class DeleteRequestClickListener implements View.OnClickListener {
    final ResourceImportListActivity owner;
    final Resource resource;

    DeleteRequestClickListener(ResourceImportListActivity owner, Resource resource) {
        this.owner = owner;
        this.resource = resource;
    }

    @Override
    public void onClick(View v) {
        // The dialog is built on the owning activity's context.
        AlertDialog.Builder builder = new AlertDialog.Builder(this.owner.context);
        builder.setTitle(R.string.theme_import_item_delete_request_title);
        builder.setMessage(R.string.theme_import_item_delete_request_content);
        builder.setPositiveButton(R.string.theme_import_item_delete_request_button, new ImportConfirmListener(this));
        // A null listener leaves this button with only the dialog's default dismiss.
        builder.setNegativeButton(17039360, null);
        builder.show();
    }
}
