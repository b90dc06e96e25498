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
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long j) {
        // A long press starts edit mode at row i. Returning true consumes it, so no click follows.
        if (!this.fragment.inEditMode) {
            this.fragment.startEditMode(i);
        }
        return true;
    }
}
