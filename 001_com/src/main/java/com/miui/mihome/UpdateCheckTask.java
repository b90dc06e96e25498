/*
 * Checks for an update in the background. Unless silent, onPreExecute shows a cancelable spinner,
 * doInBackground fetches GrayUpdateInfo, and onPostExecute passes it to onResult, which dismisses
 * the spinner and may show the update dialog. The spinner's cancel button reaches this task
 * through runningTask. onlyIfNewer limits the dialog to versions above the stored ignore version,
 * and force is passed on to the dialog.
 */
package com.miui.mihome;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;

import com.miui.home.util.LauncherPrefs;
import com.miui.mihome2.R;

final class UpdateCheckTask extends AsyncTask<Void, Void, GrayUpdateInfo>
{
    final boolean silent;
    final Activity activity;
    final boolean onlyIfNewer;
    final boolean force;

    ProgressDialog progressDialog;
    AsyncTask runningTask = null;

    UpdateCheckTask(boolean silent, Activity activity, boolean onlyIfNewer, boolean force) {
        this.silent = silent;
        this.activity = activity;
        this.onlyIfNewer = onlyIfNewer;
        this.force = force;
    }

    protected void onResult(GrayUpdateInfo updateInfo)
    {
        try
        {
            // A spinner that is no longer showing, for example one dismissed with back, causes the
            // result to be dropped without recording the check.
            if(progressDialog != null){
                if(!progressDialog.isShowing()) {
                    return;
                }
                progressDialog.dismiss();
            }
            // Only a responded result records the check time. Any exception, including one from a
            // null updateInfo, is swallowed by the catch below.
            if(updateInfo.responded){
                LauncherPrefs.setLastGrayVersionCheck(activity);
                if(!onlyIfNewer){
                    GrayUpdateChecker.showUpdateDialog(activity, Boolean.valueOf(force), updateInfo);
                } else if(updateInfo.toVersion > LauncherPrefs.getIgnoreVersion(activity)){
                    GrayUpdateChecker.showUpdateDialog(activity, Boolean.valueOf(force), updateInfo);
                }
            }
        } catch(Exception e){

        }
    }

    protected GrayUpdateInfo checkUpdate(Void... args)
    {
        return GrayUpdateInfo.fetchGrayUpdate(activity);
    }

    @Override
    protected GrayUpdateInfo doInBackground(Void[] params) {
        return checkUpdate(params);
    }

    @Override
    protected void onPostExecute(GrayUpdateInfo args) {
        onResult(args);
    }

    @Override
    protected void onPreExecute() {
        if(!silent){
            // runningTask is assigned only here, so it stays null in silent mode, where no cancel
            // button exists.
            runningTask = this;
            progressDialog = new ProgressDialog(activity);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage(activity.getString(R.string.checking_update_tips));
            // Being cancelable, back dismisses the spinner without cancelling the task, and
            // onResult then drops the late result.
            progressDialog.setCancelable(true);
            progressDialog.setButton(
                DialogInterface.BUTTON_NEGATIVE,
                activity.getString(android.R.string.cancel),
                new CancelClickListener(this)
            );
            progressDialog.show();
        }
    }
}
