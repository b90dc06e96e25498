/*
 * Relays the three edit-mode bar actions to the fragment: cancel leaves edit mode, delete opens
 * the delete dialog and select-all toggles the selection; it keeps no state besides the fragment.
 */
package com.android.providers.downloads.ui;

import com.android.thememanager.view.EditModeListener;

/**
 * Forwards the edit mode callbacks to the fragment.
 */
class ActionCallbacks implements EditModeListener {
    final DownloadFragment fragment;

    ActionCallbacks(DownloadFragment downloadFragment) {
        this.fragment = downloadFragment;
    }

    @Override
    public void onCancelEdit() {
        this.fragment.exitEditMode();
    }

    @Override
    public void onDeleteEdit() {
        this.fragment.showDeleteDialog();
    }

    @Override
    public void onSelectAllEdit() {
        this.fragment.toggleSelectAll();
    }
}
