/*
 * Shows one page of downloads from a cursor queried through MiuiDownloadManager. The fragment owns
 * that cursor, its column indexes, the edit-mode flag and the map of picked downloads, which the
 * row views, listeners and edit bar read and write. loadList replaces the cursor and adapter
 * together, and every selection change goes through updateSelection or toggleSelectAll so the
 * bar's counts follow the map. Deletions are confirmed in a dialog first, and each removal reloads
 * the list on the UI thread.
 */
package com.android.providers.downloads.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;

import com.android.providers.downloads.miuiframework.MiuiDownloadManager;
import com.android.thememanager.view.EditModeBar;
import com.miui.mihome2.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * One page of the downloads list. A long press starts edit mode, where taps pick downloads and the
 * edit bar deletes them; outside it, a tap on a failed download offers to retry or remove it.
 */
public class DownloadFragment extends Fragment {
    static final String EXTRA_PAGE = "page";
    Cursor cursor;
    /**
     * These indexes are read in loadList for the current cursor and hold only for it; every reload
     * sets them again.
     */
    int idColumn;
    int localFilenameColumn;
    int mediaTypeColumn;
    private int statusColumn;
    /**
     * The page: 1 lists the finished downloads, the only ones that can be shared; 0 the others.
     */
    int selectedStatus;
    /**
     * Picked downloads keyed by id, each kept with its file name and MIME type so sharing needs no
     * new query. Picking the same id again replaces its entry instead of adding one.
     */
    final HashMap<Long, TaskInfo> selectedTasks = new HashMap<Long, TaskInfo>();
    MiuiDownloadManager downloadManager;
    DownloadListAdapter listAdapter;
    ItemClickListener itemHelper;
    boolean inEditMode;
    Dialog confirmDialog;
    Dialog pendingDialog;
    private ListView listView;
    private EditModeBar editModeBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.download_list, container, false);
        // Arguments must be set, as NewDownloadList does; a missing EXTRA_PAGE reads as 0, the
        // unfinished-downloads page.
        this.selectedStatus = getArguments().getInt(EXTRA_PAGE);
        this.downloadManager = MiuiDownloadManager.getInstance();
        this.itemHelper = new ItemClickListener(this);
        this.listView = (ListView) view.findViewById(android.R.id.list);
        this.listView.setOnItemClickListener(this.itemHelper);
        this.listView.setOnItemLongClickListener(new ItemLongClickListener(this));
        this.editModeBar = (EditModeBar) view.findViewById(R.id.download_edit_mode_bar);
        this.editModeBar.setEditModeListener(new ActionCallbacks(this));
        // loadList uses listView and editModeBar, so it must run after both are found.
        loadList();
        return view;
    }

    /**
     * Reads this page's downloads from the download manager into a new adapter.
     */
    void loadList() {
        // Because | binds tighter than ?:, the else branch is the OR of all four statuses. Page 1
        // filters on STATUS_SUCCESSFUL only, page 0 on pending, running, paused or failed, and the
        // same mask sets the adapter's view mode.
        int status = this.selectedStatus == 1 ? DownloadManager.STATUS_SUCCESSFUL : DownloadManager.STATUS_PENDING
                | DownloadManager.STATUS_RUNNING | DownloadManager.STATUS_PAUSED | DownloadManager.STATUS_FAILED;
        Cursor oldCursor = this.cursor;
        this.cursor = this.downloadManager.query(new DownloadManager.Query().setFilterByStatus(status));
        this.idColumn = this.cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_ID);
        this.localFilenameColumn = this.cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_LOCAL_FILENAME);
        this.mediaTypeColumn = this.cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_MEDIA_TYPE);
        this.statusColumn = this.cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS);
        this.listAdapter = new DownloadListAdapter(this, this.cursor);
        this.listAdapter.setViewMode(status);
        // Each load builds a new adapter, so the observer is registered again every time.
        this.listAdapter.registerDataSetObserver(new SelectionObserver(this));
        this.listView.setAdapter(this.listAdapter);
        this.editModeBar.setTotalCount(this.cursor.getCount());
        // The old cursor is closed only after the list holds the new adapter, so the ListView
        // never reads a closed cursor.
        if (oldCursor != null && oldCursor != this.cursor) {
            oldCursor.close();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.cursor != null) {
            this.cursor.close();
        }
    }

    boolean isInEditMode() {
        return this.inEditMode;
    }

    void startEditMode(int position) {
        this.inEditMode = true;
        // The cursor's position is shared state; moving it here makes the first pick the
        // long-pressed row.
        this.cursor.moveToPosition(position);
        updateSelection(this.cursor.getLong(this.idColumn), true, this.cursor.getString(this.localFilenameColumn),
                this.cursor.getString(this.mediaTypeColumn));
        this.editModeBar.show();
        this.listAdapter.notifyDataSetChanged();
    }

    void exitEditMode() {
        this.inEditMode = false;
        // Clearing the map means the next edit mode starts with just the pressed row picked.
        this.selectedTasks.clear();
        this.editModeBar.hide();
        this.listAdapter.notifyDataSetChanged();
    }

    void updateSelection(long id, boolean selected, String fileName, String mimeType) {
        if (selected) {
            this.selectedTasks.put(id, new TaskInfo(fileName, mimeType));
        } else {
            this.selectedTasks.remove(id);
        }
        // The count follows the map's size, so unpicking an id that is not in the map leaves it
        // unchanged.
        this.editModeBar.setSelectedCount(this.selectedTasks.size());
    }

    /**
     * The rows changed with nothing picked: the bar counts the new rows.
     */
    void onSelectionEmpty() {
        this.editModeBar.setTotalCount(this.cursor.getCount());
        this.editModeBar.setSelectedCount(0);
    }

    /**
     * Picks every row, or none when all are picked already.
     */
    void toggleSelectAll() {
        // Example: with 3 of 5 rows picked, 3 < 5, so all 5 are picked. With 5 of 5 picked the
        // flag is false, the loop stops before its first step, and the map stays empty.
        boolean selectAll = this.selectedTasks.size() < this.cursor.getCount();
        this.selectedTasks.clear();
        // The cursor is moved even when nothing is picked; afterwards it sits at the first row or
        // past the last row.
        for (this.cursor.moveToFirst(); selectAll && !this.cursor.isAfterLast(); this.cursor.moveToNext()) {
            this.selectedTasks.put(this.cursor.getLong(this.idColumn), new TaskInfo(
                    this.cursor.getString(this.localFilenameColumn), this.cursor.getString(this.mediaTypeColumn)));
        }
        this.editModeBar.setSelectedCount(this.selectedTasks.size());
        this.editModeBar.setSelectAllText(selectAll ? R.string.batch_cancel_select_all : R.string.select_all);
        this.listAdapter.notifyDataSetChanged();
    }

    /**
     * A tap on the cursor's current row: in edit mode it picks or unpicks the row; otherwise a
     * failed download asks whether to retry or to remove it with its file.
     */
    static void toggleItem(DownloadFragment fragment, View view, Cursor cursor) {
        // The caller must have moved the cursor to the tapped row, since the id and name come from
        // its current position.
        long id = cursor.getLong(fragment.idColumn);
        if (fragment.inEditMode) {
            boolean selected = !fragment.selectedTasks.containsKey(id);
            fragment.updateSelection(id, selected, cursor.getString(fragment.localFilenameColumn),
                    cursor.getString(fragment.mediaTypeColumn));
            ((CheckBox) view.findViewById(android.R.id.checkbox)).setChecked(selected);
        } else if (cursor.getInt(fragment.statusColumn) == DownloadManager.STATUS_FAILED) {
            // The dialog is kept in pendingDialog. Retry and remove each act on this row's id.
            fragment.pendingDialog = new AlertDialog.Builder(fragment.getActivity()).setTitle(R.string.download_error)
                    .setPositiveButton(R.string.restart_download, new RestartItemListener(fragment, id))
                    .setNegativeButton(R.string.download_delete, new RemoveItemListener(fragment, id))
                    .setOnCancelListener(new DismissListener(fragment)).show();
        }
    }

    void showDeleteDialog() {
        // The ids are copied into an array now, so the downloads deleted are the ones picked when
        // the dialog opened.
        this.confirmDialog = confirmDelete(this, new DeleteConfirmListener(this,
                this.selectedTasks.keySet().toArray(new Long[0])));
    }

    static void deleteSelected(DownloadFragment fragment, ActionMode actionMode, Long[] ids) {
        fragment.confirmDialog = confirmDelete(fragment, new DeleteSelectedListener(fragment, actionMode, ids));
    }

    /**
     * Cancel has no listener and only closes the dialog; backing out goes to DismissListener.
     */
    private static Dialog confirmDelete(DownloadFragment fragment, DialogInterface.OnClickListener listener) {
        return new AlertDialog.Builder(fragment.getActivity()).setTitle(R.string.download_delete)
                .setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, null)
                .setOnCancelListener(new DismissListener(fragment)).show();
    }

    /**
     * Deletes the downloads on a worker thread, counting them in a progress dialog.
     */
    static void deleteTasks(DownloadFragment fragment, boolean deleteFiles, Long[] ids) {
        // An indeterminate dialog with no title or message stays up while DeleteTask runs.
        ProgressDialog progressDialog = ProgressDialog.show(fragment.getActivity(), null, null, true);
        new DeleteTask(fragment, ids, deleteFiles, progressDialog).execute();
    }

    /**
     * Removes one download, with its local file when deleteFiles is true, and reloads the list.
     */
    void deleteTask(long id, boolean deleteFiles) {
        if (deleteFiles) {
            // The file path is read before remove, while the row still holds it. If the row is
            // gone or has no local file yet, no file is touched.
            Cursor row = this.downloadManager.query(new DownloadManager.Query().setFilterById(id));
            int column = row.getColumnIndexOrThrow(DownloadManager.COLUMN_LOCAL_FILENAME);
            if (row.moveToFirst() && row.getString(column) != null) {
                new File(row.getString(column)).delete();
            }
            // The single-row cursor is closed on both paths.
            row.close();
        }
        this.downloadManager.remove(id);
        // loadList changes the ListView and edit bar, so it is posted to the UI thread; each
        // removed id reloads the list once.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadList();
            }
        });
    }

    /**
     * Offers the picked files to the apps that take them, typed by their MIME type when they share one.
     */
    void shareSelected() {
        ArrayList<Uri> uris = new ArrayList<Uri>();
        String type = null;
        for (TaskInfo task : this.selectedTasks.values()) {
            uris.add(Uri.fromFile(new File(task.getFileName())));
            type = type == null || type.equals(task.getMimeType()) ? task.getMimeType() : "*/*";
        }
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE).setType(type);
        startActivity(Intent.createChooser(intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris),
                getString(R.string.download_share)));
    }
}
