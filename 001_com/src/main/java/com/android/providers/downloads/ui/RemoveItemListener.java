/*
 * Dialog click handler that deletes one download by id through the fragment's deleteTask with true
 * as its flag; the pressed button is not checked.
 */
package com.android.providers.downloads.ui;

import android.content.DialogInterface;

/**
 * Deletes the given download when the dialog is confirmed.
 */
class RemoveItemListener implements DialogInterface.OnClickListener {
    final DownloadFragment fragment;
    final long itemId;

    RemoveItemListener(DownloadFragment downloadFragment, long itemId) {
        this.fragment = downloadFragment;
        this.itemId = itemId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.fragment.deleteTask(this.itemId, true);
    }
}
