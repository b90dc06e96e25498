package com.android.providers.downloads.ui;

import android.content.DialogInterface;

/**
 * Clears the fragment's dialog references when a dialog is cancelled.
 */
class DismissListener implements DialogInterface.OnCancelListener {
    final DownloadFragment fragment;

    DismissListener(DownloadFragment downloadFragment) {
        this.fragment = downloadFragment;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        this.fragment.confirmDialog = null;
        this.fragment.pendingDialog = null;
    }
}
