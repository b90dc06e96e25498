package com.android.providers.downloads.ui;

import android.view.View;
import android.widget.AdapterView;

/**
 * Processes long click events.
 */
class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final DownloadFragment fragment;

    ItemLongClickListener(DownloadFragment downloadFragment) {
        this.fragment = downloadFragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // A long press starts edit mode at the pressed row. Returning true consumes it, so no click follows.
        if (!this.fragment.inEditMode) {
            this.fragment.startEditMode(position);
        }
        return true;
    }
}
