/*
 * Deletes a batch of downloads off the main thread, one id at a time through the fragment's
 * deleteTask, while a progress dialog shows a running count. When it is done the dialog is
 * dismissed and a toast reports how many were deleted, unless the activity is finishing.
 */
package com.android.providers.downloads.ui;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.miui.mihome2.R;

/**
 * Wraps the deleting of downloads in an AsyncTask.
 */
class DeleteTask extends AsyncTask<Void, Integer, Integer> {
    final boolean deleteFiles;
    final DownloadFragment fragment;
    final Long[] ids;
    final ProgressDialog progressDialog;

    DeleteTask(DownloadFragment fragment, Long[] ids, boolean deleteFiles, ProgressDialog progressDialog) {
        this.fragment = fragment;
        this.ids = ids;
        this.deleteFiles = deleteFiles;
        this.progressDialog = progressDialog;
    }

    @Override
    protected Integer doInBackground(Void... params) {
        // An empty array returns -1, which onPostExecute treats like zero: the dialog is dismissed
        // and no toast is shown.
        if (this.ids.length <= 0) {
            return Integer.valueOf(-1);
        }
        int deleted = 0;
        Long[] ids = this.ids;
        int length = ids.length;
        for (int i = 0; i < length; i++) {
            this.fragment.deleteTask(ids[i].longValue(), this.deleteFiles);
            publishProgress(deleted);
            deleted++;
        }
        return Integer.valueOf(deleted);
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        // values[0] fills the count placeholder of the same string that the final toast uses.
        this.progressDialog.setMessage(String.format(this.fragment.getResources().getText(R.string.download_info_count_deleted_tasks).toString(), values[0]));
    }

    @Override
    protected void onPostExecute(Integer count) {
        // While the activity is finishing, the dialog is not dismissed and no toast appears.
        if (!this.fragment.getActivity().isFinishing()) {
            this.progressDialog.dismiss();
            if (count.intValue() > 0) {
                Toast.makeText(this.fragment.getActivity(), String.format(this.fragment.getResources().getText(R.string.download_info_count_deleted_tasks).toString(), count), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
