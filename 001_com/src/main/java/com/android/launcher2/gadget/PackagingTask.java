/*
 * Async task that packages the logs of a UserSuggestionDetail off the UI thread behind a modal
 * spinner dialog, then decides how the report is sent. onPreExecute shows the dialog and
 * doInBackground calls packageLogs. onPostExecute then dismisses the dialog and calls exactly one
 * of showPendingWlan, submitDraft or submitNow.
 */
package com.android.launcher2.gadget;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.view.ContextThemeWrapper;

import com.miui.bugreport.report.BugReportUtils;
import com.miui.mihome2.R;

class PackagingTask extends AsyncTask {
    final UserSuggestionDetail detail;
    private ProgressDialog progressDialog;

    PackagingTask(UserSuggestionDetail detail) {
        this.detail = detail;
    }

    @Override
    protected void onPreExecute() {
        progressDialog = new ProgressDialog(new ContextThemeWrapper(detail.mActivity, R.style.ApplyDialogStyle));
        progressDialog.setMessage(detail.mActivity.getString(R.string.packaging_dialog_content));
        progressDialog.setIndeterminate(true);
        // The dialog is not cancelable, so the user cannot dismiss it before packaging ends.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    protected Object doInBackground(Object... params) {
        detail.packageLogs();
        return null;
    }

    @Override
    protected void onPostExecute(Object result) {
        // The dialog is dismissed only if it is still showing, and the field is nulled so the
        // dialog is no longer held.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        // No network means a wait-for-wifi prompt; a draft over 100 KB (102400 bytes) without a
        // connected network goes as a draft, anything else is submitted at once.
        if (!BugReportUtils.isNetworkAvailable(detail.mActivity)) {
            detail.showPendingWlan();
        } else if (detail.draftFile.length() > 102400L
                && !BugReportUtils.isNetworkConnected(detail.mActivity)) {
            detail.submitDraft();
        } else {
            detail.submitNow();
        }
    }
}
