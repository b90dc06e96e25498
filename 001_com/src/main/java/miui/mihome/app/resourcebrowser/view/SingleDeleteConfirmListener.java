/*
 * OK listener of the single delete dialog. It reaches the handler through DeleteClickListener's
 * view and calls onDelete, which deletes the local file.
 */
package miui.mihome.app.resourcebrowser.view;

import android.content.DialogInterface;

class SingleDeleteConfirmListener implements DialogInterface.OnClickListener {

    final DeleteClickListener operationView;

    SingleDeleteConfirmListener(DeleteClickListener listener) {
        this.operationView = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.operationView.resourceView.handler.onDelete();
    }
}
