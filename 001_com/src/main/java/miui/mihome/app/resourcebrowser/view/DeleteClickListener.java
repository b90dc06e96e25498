/*
 * Opens a confirmation dialog for deleting the resource shown by a ResourceOperationView. Only the
 * OK button acts, passing through SingleDeleteConfirmListener to the handler's onDelete; cancel
 * just closes the dialog.
 */
package miui.mihome.app.resourcebrowser.view;

import android.app.AlertDialog;
import android.view.View;

import com.miui.mihome2.R;

class DeleteClickListener implements View.OnClickListener {

    final ResourceOperationView resourceView;

    DeleteClickListener(ResourceOperationView view) {
        this.resourceView = view;
    }

    @Override
    public void onClick(View v) {
        new AlertDialog.Builder(this.resourceView.mActivity).setTitle(R.string.delete).setIcon(android.R.drawable.ic_dialog_alert).setMessage(R.string.resource_delete_confirm).setNegativeButton(android.R.string.cancel, null).setPositiveButton(android.R.string.ok, new SingleDeleteConfirmListener(this)).show();
    }
}
