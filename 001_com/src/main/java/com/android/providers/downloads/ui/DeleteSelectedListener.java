/*
 * Confirms deletion of rows picked in the list's multi-choice mode. The action mode is finished
 * first when one was given, then the fragment's selection is cleared and the captured ids go to
 * DownloadFragment.deleteTasks with false as its flag.
 */
package com.android.providers.downloads.ui;

import android.content.DialogInterface;
import android.view.ActionMode;

/**
 * Processes the click event on the confirm dialog.
 */
class DeleteSelectedListener implements DialogInterface.OnClickListener {
    final DownloadFragment fragment;
    final Long[] ids;
    final ActionMode mode;

    DeleteSelectedListener(DownloadFragment downloadFragment, ActionMode actionMode, Long[] ids) {
        this.fragment = downloadFragment;
        this.mode = actionMode;
        this.ids = ids;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (this.mode != null) {
            this.mode.finish();
        }
        this.fragment.selectedTasks.clear();
        DownloadFragment.deleteTasks(this.fragment, false, this.ids);
    }
}
