/*
 * Forwards long clicks on bound item views to BatchResourceHandler.onItemLongClick and returns its
 * result, which is true only when selection mode was entered.
 */
package miui.mihome.app.resourcebrowser.view;

import android.view.View;

class BatchLongClickListener implements View.OnLongClickListener {

    final BatchResourceHandler batchHandler;

    BatchLongClickListener(BatchResourceHandler handler) {
        this.batchHandler = handler;
    }

    @Override
    public boolean onLongClick(View v) {
        return this.batchHandler.onItemLongClick(v);
    }
}
