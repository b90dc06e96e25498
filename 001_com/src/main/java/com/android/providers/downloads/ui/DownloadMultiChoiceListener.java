/*
 * Drives the list's multi-choice action mode for picking downloads. Checking or unchecking a row
 * updates the fragment's selectedTasks map through updateSelection, keyed by download id and
 * holding the row's file name and media type, and each change refreshes the share and delete menu
 * items. Share can be enabled only when the fragment's selectedStatus is 1, and delete whenever at
 * least one row is checked. Destroying the mode clears the selection. The menu items are looked up
 * in onCreateActionMode, so updateMenuItems and selectAll need it to have run first.
 */
package com.android.providers.downloads.ui;

import android.database.Cursor;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.AbsListView;
import android.widget.ListView;

import com.miui.mihome2.R;

/**
 * Processes the multiple selection mode.
 */
class DownloadMultiChoiceListener implements AbsListView.MultiChoiceModeListener {
    private DownloadFragment fragment;
    private ActionMode actionMode;
    private ListView listView;
    private MenuItem shareItem;
    private MenuItem deleteItem;

    DownloadMultiChoiceListener(DownloadFragment fragment, ListView listView) {
        this.fragment = fragment;
        this.listView = listView;
    }

    /**
     * Compares the checked count with the list's total count, so select-all turns the selection
     * off when every row is already checked.
     */
    private boolean areAllChecked() {
        return this.listView.getCheckedItemCount() == this.listView.getCount();
    }

    /**
     * Selecting walks the fragment's whole cursor from the first row and adds only ids not yet in
     * the map, so existing entries keep their TaskInfo, and the cursor is left after the last row.
     * Only selectedTasks changes here, not the ListView's checked states.
     */
    private void selectAll(boolean select) {
        if (select) {
            Cursor cursor = fragment.cursor;
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                Long id = Long.valueOf(cursor.getLong(fragment.idColumn));
                if (!fragment.selectedTasks.containsKey(id)) {
                    fragment.selectedTasks.put(id, new TaskInfo(cursor.getString(fragment.localFilenameColumn), cursor.getString(fragment.mediaTypeColumn)));
                }
                cursor.moveToNext();
            }
        } else {
            fragment.selectedTasks.clear();
        }
        updateMenuItems();
    }

    @Override
    public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
        fragment.getActivity().getMenuInflater().inflate(R.menu.download_edit_mode_menu, menu);
        this.shareItem = menu.findItem(R.id.share_download);
        this.deleteItem = menu.findItem(R.id.delete_download);
        boolean shareEnabled = true;
        if (fragment.selectedStatus != 1) {
            shareEnabled = false;
        }
        this.shareItem.setEnabled(shareEnabled);
        this.actionMode = actionMode;
        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode actionMode) {
        fragment.selectedTasks.clear();
        this.actionMode = null;
    }

    @Override
    public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            // button1 closes the mode, and button2 selects all or clears, depending on
            // areAllChecked.
            case android.R.id.button1:
                actionMode.finish();
                break;
            case android.R.id.button2:
                selectAll(!areAllChecked());
                break;
            case R.id.share_download:
                fragment.shareSelected();
                break;
            case R.id.delete_download:
                // The selected ids are copied into an array and passed with the mode to
                // DownloadFragment.deleteSelected.
                DownloadFragment.deleteSelected(this.fragment, actionMode, fragment.selectedTasks.keySet().toArray(new Long[0]));
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void onItemCheckedStateChanged(ActionMode actionMode, int position, long id, boolean checked) {
        if (checked) {
            Cursor cursor = (Cursor) fragment.listAdapter.getItem(position);
            // A checked row is recorded only when the adapter returns a cursor still on a row.
            // Unchecking removes by id alone, passing a null name and type.
            if (cursor != null && !cursor.isAfterLast()) {
                fragment.updateSelection(id, checked, cursor.getString(fragment.localFilenameColumn), cursor.getString(fragment.mediaTypeColumn));
            }
        } else {
            fragment.updateSelection(id, checked, null, null);
        }
        updateMenuItems();
    }

    @Override
    public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
        // Returning false tells the framework that the menu was not changed.
        return false;
    }

    public void finishActionMode() {
        if (this.actionMode != null) {
            this.actionMode.finish();
        }
    }

    /**
     * At least one checked row enables delete, and share too when selectedStatus is 1. With no
     * checked rows both are disabled.
     */
    private void updateMenuItems() {
        if (listView.getCheckedItemCount() > 0) {
            if (fragment.selectedStatus == 1) {
                this.shareItem.setEnabled(true);
            }
            this.deleteItem.setEnabled(true);
            return;
        }
        this.shareItem.setEnabled(false);
        this.deleteItem.setEnabled(false);
    }
}
