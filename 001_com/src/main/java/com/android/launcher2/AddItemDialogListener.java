/*
 * Builds the add-item dialog and acts as its only listener for row clicks, cancel, dismiss and
 * show. Showing the dialog sets the launcher's waiting flag and cancelling clears it. A row click
 * dismisses the dialog through the launcher, and the first row also starts shortcut picking.
 */
package com.android.launcher2;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

import com.miui.mihome2.R;

class AddItemDialogListener implements DialogInterface.OnCancelListener, DialogInterface.OnClickListener,
        DialogInterface.OnDismissListener, DialogInterface.OnShowListener {
    private AddItemAdapter addItemAdapter;
    final Launcher mLauncher;

    AddItemDialogListener(Launcher launcher) {
        this.mLauncher = launcher;
    }

    Dialog createDialog() {
        // A fresh adapter is built each time a dialog is created, replacing the previous one.
        this.addItemAdapter = new AddItemAdapter(this.mLauncher);
        AlertDialog.Builder builder = new AlertDialog.Builder(this.mLauncher);
        builder.setTitle(this.mLauncher.getString(R.string.menu_item_add_item));
        builder.setAdapter(this.addItemAdapter, this);
        builder.setInverseBackgroundForced(true);
        AlertDialog create = builder.create();
        create.setOnCancelListener(this);
        create.setOnDismissListener(this);
        create.setOnShowListener(this);
        return create;
    }

    public void onCancel(DialogInterface dialogInterface) {
        // Only cancel clears the flag; a row click leaves it as onShow set it.
        this.mLauncher.mWaitingForResult = false;
        cleanup();
    }

    public void onDismiss(DialogInterface dialogInterface) {
    }

    /**
     * dismissDialog throws if the dialog was never shown through showDialog. Any exception is
     * swallowed.
     */
    private void cleanup() {
        try {
            this.mLauncher.dismissDialog(Launcher.DIALOG_CREATE_SHORTCUT);
        } catch (Exception e) {
        }
    }

    public void onClick(DialogInterface dialog, int which) {
        cleanup();
        switch (which) {
            // Row 0 is the only row with an action; any other row just closes the dialog.
            case 0:
                this.mLauncher.pickShortcut();
            default:
        }
    }

    public void onShow(DialogInterface dialogInterface) {
        this.mLauncher.mWaitingForResult = true;
    }
}
