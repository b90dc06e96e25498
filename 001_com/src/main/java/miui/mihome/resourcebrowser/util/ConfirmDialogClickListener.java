/*
 * Clicking any button of the confirm dialog asks the callback's owner to refresh asynchronously,
 * whichever button was pressed.
 */
package miui.mihome.resourcebrowser.util;

import android.content.DialogInterface;

class ConfirmDialogClickListener implements DialogInterface.OnClickListener {
    final ActionModeCallback dialog;

    ConfirmDialogClickListener(ActionModeCallback callback) {
        dialog = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.dialog.mOwner.refreshAsync();
    }
}
