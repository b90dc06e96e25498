package com.android.launcher2.gadget;

import android.os.AsyncTask;

import com.miui.bugreport.report.BugReportUtils;

/**
 * Zips the suggestion's draft off the UI thread, then hands it to the feedback service, or, with
 * no network, tells the user it waits for Wi-Fi.
 */
class SubmitFeedbackTask extends AsyncTask<Void, Void, Void> {
    final UserSuggestionDetail detail;

    SubmitFeedbackTask(UserSuggestionDetail detail) {
        this.detail = detail;
    }

    @Override
    protected Void doInBackground(Void... params) {
        detail.packageDraft();
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        if (BugReportUtils.isNetworkAvailable(detail.mActivity)) {
            detail.onSubmitted();
        } else {
            detail.showPendingWlan();
        }
    }
}
