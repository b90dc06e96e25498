package com.android.providers.downloads.ui;

import android.content.DialogInterface;

/**
 * Deletes the given download when the dialog is confirmed.
 */
class RemoveItemListener implements DialogInterface.OnClickListener {
    final DownloadFragment fragment;
    final long itemId;

    RemoveItemListener(DownloadFragment downloadFragment, long j) {
        this.fragment = downloadFragment;
        this.itemId = j;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        this.fragment.deleteTask(this.itemId, true);
    }
}
