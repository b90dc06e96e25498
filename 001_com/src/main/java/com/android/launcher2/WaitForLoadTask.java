/*
 * Blocks the thread running it until the launcher reports that loading has finished, then submits
 * the given runnable to the task executor.
 */
package com.android.launcher2;

import android.os.SystemClock;

import com.miui.util.Logger;
import com.xiaomi.common.library.thread.TaskExecutor;

class WaitForLoadTask
    implements Runnable
{

    final LauncherModel model;
    final Runnable runnable;

    WaitForLoadTask(LauncherModel launchermodel, Runnable runnable1)
    {
        model = launchermodel;
        runnable = runnable1;
    }

    @Override
    public void run()
    {
        // Poll until the launcher has finished loading, then hand the runnable off
        while(true)
        {
            LoaderCallbacks loadercallbacks;
            if(model.callbacks != null)
                loadercallbacks = (LoaderCallbacks)model.callbacks.get();
            else
                loadercallbacks = null;
            // With no callbacks registered, or with the reference already cleared, the runnable is
            // dropped after a warning and never runs.
            if(loadercallbacks == null)
            {
                Logger.warn("Launcher.Model", "Nobody to tell about the new app.  Launcher is probably loading.");
                return;
            }
            if(loadercallbacks.isLoadFinished())
                break;
            Logger.log("Launcher.Model", "runAfterLauncherLoadFinished, isLoadFinished = false");
            // Each unfinished check blocks this thread for two seconds, and there is no limit on
            // the number of checks.
            SystemClock.sleep(2000L);
        }
        TaskExecutor.execute(runnable);
    }
}
