/*
 * Runs the handler's batch task when the OK button of the batch delete dialog is pressed, reaching
 * the handler through the owning action mode callback.
 */
package miui.mihome.app.resourcebrowser.view;

import android.content.DialogInterface;

class BatchDeleteConfirmListener implements DialogInterface.OnClickListener {

    final BatchActionModeCallback batchCallback;

    BatchDeleteConfirmListener(BatchActionModeCallback callback) {
        this.batchCallback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.batchCallback.batchHandler.executeBatchTask();
    }
}
