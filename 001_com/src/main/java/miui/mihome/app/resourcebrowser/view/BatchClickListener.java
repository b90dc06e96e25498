/*
 * Forwards every click on a bound item view to BatchResourceHandler.onItemClick, which either
 * toggles selection or opens the item's detail.
 */
package miui.mihome.app.resourcebrowser.view;

import android.view.View;

class BatchClickListener implements View.OnClickListener {

    final BatchResourceHandler batchHandler;

    BatchClickListener(BatchResourceHandler handler) {
        this.batchHandler = handler;
    }

    @Override
    public void onClick(View v) {
        this.batchHandler.onItemClick(v);
    }
}
