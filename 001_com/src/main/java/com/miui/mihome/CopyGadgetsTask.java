/*
 * Background task that prepares system directories and refreshes the activity's resource manager
 * off the UI thread, then calls the activity's onTaskDone on the UI thread once both have
 * finished.
 */
package com.miui.mihome;

import android.os.AsyncTask;

class CopyGadgetsTask extends AsyncTask<Void, Void, Void>
{
    final MiHomeMainActivity activity;

    CopyGadgetsTask(MiHomeMainActivity activity){
        this.activity = activity;
    }

    protected void finishTask(Void args){
        activity.onTaskDone();
    }

    @Override
    protected Void doInBackground(Void[] params) {
        activity.prepareSystemDirs();
        activity.resourceManager.refresh(activity.getApplicationContext(), false);
        return null;
    }

    @Override
    protected void onPostExecute(Void args) {
        finishTask(args);
    }
}
