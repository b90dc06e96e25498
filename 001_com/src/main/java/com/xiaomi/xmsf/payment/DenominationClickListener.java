/*
 * Keeps one denomination cell selected in the grid and tells the grid's listener which amount was
 * picked.
 */
package com.xiaomi.xmsf.payment;

import android.view.View;

class DenominationClickListener implements View.OnClickListener {
    final DenominationGrid grid;

    DenominationClickListener(DenominationGrid grid) {
        this.grid = grid;
    }

    @Override
    public void onClick(View v) {
        // Each cell must carry its amount as a Long tag.
        grid.selectedAmount = (Long) v.getTag();
        // The previous cell is deselected first, so only one cell is ever marked.
        if (grid.selectedView != null)
            grid.selectedView.setSelected(false);
        v.setSelected(true);
        grid.selectedView = v;
        if (grid.listener != null)
            grid.listener.onAmountSelected(grid.selectedAmount);
    }
}
