/*
 * Toggles one entry of a selection adapter whose choices are Long bit flags. The clicked view's
 * Integer tag gives the position, and that entry's bits are set in or cleared from the shared
 * selectedMask. The list is then redrawn and the selection listener is notified.
 */
package com.android.thememanager.activity;

import android.view.View;
import android.widget.ImageView;

import com.miui.mihome2.R;

class SelectionToggleListener implements View.OnClickListener {
    final SelectionAdapter host;

    SelectionToggleListener(SelectionAdapter selectionAdapter) {
        this.host = selectionAdapter;
    }

    @Override
    public void onClick(View view) {
        int position = ((Integer) view.getTag()).intValue();
        // Tags at or past the end of items are ignored, so nothing changes and no one is notified.
        if (position < this.host.items.size()) {
            ImageView checkBox = (ImageView) view.findViewById(R.id.check);
            if (checkBox.isSelected()) {
                SelectionAdapter selectionAdapter = this.host;
                // A selected check image means the entry is cleared: for example, mask 0b0101 with
                // item 0b0100 gives 0b0001.
                selectionAdapter.selectedMask &= ~((Long) this.host.items.get(position)).longValue();
            } else {
                SelectionAdapter selectionAdapter2 = this.host;
                // An unselected check image means the entry is ORed in: 0b0001 | 0b0100 gives
                // 0b0101.
                selectionAdapter2.selectedMask = ((Long) this.host.items.get(position)).longValue() | selectionAdapter2.selectedMask;
            }
            this.host.notifyDataSetInvalidated();
            this.host.selectionListener.onSelectionChanged();
        }
    }
}
