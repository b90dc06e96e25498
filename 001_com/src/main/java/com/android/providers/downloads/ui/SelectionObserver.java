package com.android.providers.downloads.ui;

import android.database.DataSetObserver;

/**
 * Notifies the fragment when the data changes while nothing is selected.
 */
class SelectionObserver extends DataSetObserver {
    final DownloadFragment fragment;

    SelectionObserver(DownloadFragment downloadFragment) {
        this.fragment = downloadFragment;
    }

    @Override
    public void onChanged() {
        // Runs on every data change. The fragment is told only when no task is selected.
        if (this.fragment.selectedTasks.size() <= 0) {
            this.fragment.onSelectionEmpty();
        }
    }
}
