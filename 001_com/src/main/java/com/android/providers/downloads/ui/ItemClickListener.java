package com.android.providers.downloads.ui;

import android.view.View;
import android.widget.AdapterView;

/**
 * Processes short click events.
 */
class ItemClickListener implements AdapterView.OnItemClickListener {
    final DownloadFragment fragment;

    ItemClickListener(DownloadFragment downloadFragment) {
        this.fragment = downloadFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        // The shared cursor is moved to the clicked row first, because toggleItem reads that row
        // from it.
        this.fragment.cursor.moveToPosition(i);
        DownloadFragment.toggleItem(this.fragment, view, this.fragment.cursor);
    }
}
