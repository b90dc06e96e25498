/*
 * Dialog click handler that restarts one download by id through the fragment's download manager;
 * the pressed button is not checked, so any button wired to it restarts the download.
 */
package com.android.providers.downloads.ui;

import android.content.DialogInterface;

/**
 * Restarts the given download when the dialog is confirmed.
 */
class RestartItemListener implements DialogInterface.OnClickListener {
    final DownloadFragment fragment;
    final long itemId;

    RestartItemListener(DownloadFragment downloadFragment, long itemId) {
        this.fragment = downloadFragment;
        this.itemId = itemId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.fragment.downloadManager.restartDownload(this.itemId);
    }
}
