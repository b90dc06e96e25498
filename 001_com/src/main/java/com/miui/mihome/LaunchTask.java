/*
 * Background task that first ensures a default theme and then launches the launcher through the
 * activity, in that order, off the UI thread.
 */
package com.miui.mihome;

import android.os.AsyncTask;

class LaunchTask extends AsyncTask<Void, Void, Void>
{
    final MiHomeMainActivity activity;

    LaunchTask(MiHomeMainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(Void[] params) {
        activity.ensureDefaultTheme();
        activity.launchLauncher();
        return null;
    }
}
