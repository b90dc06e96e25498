/*
 * Defers a package-change intent, so the model handles it with the stored context when the task
 * runs, on whichever thread runs it.
 */
package com.android.launcher2;

import android.content.Context;
import android.content.Intent;

class ReceiveIntentTask
    implements Runnable
{

    final LauncherModel model;
    final Context context;
    final Intent intent;

    ReceiveIntentTask(LauncherModel launchermodel, Context context1, Intent intent1)
    {
        model = launchermodel;
        context = context1;
        intent = intent1;
    }

    @Override
    public void run()
    {
        model.handlePackageChange(context, intent);
    }
}
