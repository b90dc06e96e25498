/*
 * Confirms a deletion made in edit mode. The fragment's selection is cleared, the captured ids go
 * to DownloadFragment.deleteTasks with false as its flag, and edit mode is then left.
 */
package com.android.providers.downloads.ui;

import android.content.DialogInterface;

/**
 * Processes the click event on the confirm dialog.
 */
class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final DownloadFragment fragment;
    final Long[] ids;

    DeleteConfirmListener(DownloadFragment downloadFragment, Long[] ids) {
        this.fragment = downloadFragment;
        this.ids = ids;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.fragment.selectedTasks.clear();
        DownloadFragment.deleteTasks(this.fragment, false, this.ids);
        this.fragment.exitEditMode();
    }
}
