package com.android.providers.downloads.ui;

import android.content.DialogInterface;

/**
 * Restarts the given download when the dialog is confirmed.
 */
class RestartItemListener implements DialogInterface.OnClickListener {
    final DownloadFragment fragment;
    final long itemId;

    RestartItemListener(DownloadFragment downloadFragment, long j) {
        this.fragment = downloadFragment;
        this.itemId = j;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        this.fragment.downloadManager.restartDownload(this.itemId);
    }
}
