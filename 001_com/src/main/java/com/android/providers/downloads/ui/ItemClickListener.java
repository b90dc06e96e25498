/*
 * On a row tap, moves the fragment's shared cursor to the tapped position and has
 * DownloadFragment.toggleItem act on that row and view; the cursor stays at that position
 * afterwards.
 */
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
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        this.fragment.cursor.moveToPosition(position);
        DownloadFragment.toggleItem(this.fragment, view, this.fragment.cursor);
    }
}
