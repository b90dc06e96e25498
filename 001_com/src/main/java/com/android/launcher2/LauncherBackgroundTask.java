/*
 * Runs launcher.cleanTempDirs on a background thread, with no progress or result reported.
 */
package com.android.launcher2;

import android.os.AsyncTask;

class LauncherBackgroundTask extends AsyncTask<Void, Void, Void>
{
    final Launcher launcher;

    LauncherBackgroundTask(Launcher launcher)
    {
        this.launcher = launcher;
    }

    @Override
    protected Void doInBackground(Void... params)
    {
        this.launcher.cleanTempDirs();
        return null;
    }
}
