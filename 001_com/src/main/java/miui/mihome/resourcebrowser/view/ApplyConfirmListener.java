/*
 * Dialog click callback that starts the resource delete task on the operation view held by the
 * owning DeleteConfirmClickListener.
 */
package miui.mihome.resourcebrowser.view;

import android.content.DialogInterface;

class ApplyConfirmListener implements android.content.DialogInterface.OnClickListener {
    final DeleteConfirmClickListener dialogHost;

    ApplyConfirmListener(DeleteConfirmClickListener dialogHost) {
        this.dialogHost = dialogHost;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialogHost.operationView.startDeleteTask();
    }
}
