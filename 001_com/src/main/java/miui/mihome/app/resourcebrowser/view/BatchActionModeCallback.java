/*
 * Backs BatchResourceHandler's selection mode. Its menu method adds one item, delete for local
 * resources or download for online ones, and installs a custom view that shows the selected count.
 * The item method asks for confirmation in a dialog before a delete but starts a download at once,
 * and both paths end in the handler's executeBatchTask. The single-argument method leaves
 * selection mode.
 */
package miui.mihome.app.resourcebrowser.view;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.miui.mihome2.R;

class BatchActionModeCallback implements com.actionbarsherlock.a.a {

    final BatchResourceHandler batchHandler;

    BatchActionModeCallback(BatchResourceHandler handler) {
        this.batchHandler = handler;
    }

    /**
     * stringId is passed as both the second and the fourth argument, and the item method below
     * matches getItemId against those same string ids.
     */
    @Override
    public boolean a(com.actionbarsherlock.a.b mode, com.actionbarsherlock.a.c menu) {
        int stringId;
        int drawableId;
        if (this.batchHandler.isSystemResource) {
            stringId = R.string.delete;
            drawableId = R.drawable.resource_delete;
        } else {
            stringId = R.string.resource_download;
            drawableId = R.drawable.resource_download_n;
        }
        menu.c(0, stringId, 0, stringId).V(drawableId);
        View view = LayoutInflater.from(this.batchHandler.mActivity).inflate(R.layout.multi_select_action_mode_menu, null);
        mode.setCustomView(view);
        // Stored on the handler so that updateSelectionText has a view to write the count into;
        // that call depends on this assignment coming first.
        this.batchHandler.selectionText = (TextView) view.findViewById(R.id.selection_menu);
        this.batchHandler.updateSelectionText();
        return true;
    }

    @Override
    public boolean b(com.actionbarsherlock.a.b mode, com.actionbarsherlock.a.c menu) {
        return false;
    }

    @Override
    public boolean a(com.actionbarsherlock.a.b mode, com.actionbarsherlock.a.g item) {
        if (item.getItemId() == R.string.delete) {
            new AlertDialog.Builder(this.batchHandler.mActivity).setIcon(android.R.drawable.ic_dialog_alert).setMessage(this.batchHandler.mActivity.getString(R.string.resource_delete_all, new Object[]{Integer.valueOf(this.batchHandler.selectedResources.size())})).setNegativeButton(android.R.string.cancel, null).setPositiveButton(android.R.string.ok, new BatchDeleteConfirmListener(this)).show();
        }
        if (item.getItemId() == R.string.resource_download) {
            this.batchHandler.executeBatchTask();
        }
        return true;
    }

    @Override
    public void a(com.actionbarsherlock.a.b mode) {
        this.batchHandler.exitSelectionMode();
    }
}
