package miui.mihome.resourcebrowser.view;

import android.app.AlertDialog;
import android.view.View;

import com.miui.mihome2.R;

class DeleteConfirmClickListener implements View.OnClickListener {
    final ResourceOperationView operationView;

    DeleteConfirmClickListener(ResourceOperationView resourceOperationView) {
        this.operationView = resourceOperationView;
    }

    @Override
    public void onClick(View view) {
        new AlertDialog.Builder(this.operationView.getContext()).setTitle(R.string.delete).setMessage(R.string.resource_delete_confirm).setNegativeButton(android.R.string.cancel, null).setPositiveButton(android.R.string.ok, new ApplyConfirmListener(this)).show();
    }
}
