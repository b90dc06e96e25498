/*
 * When run, stores true for the save-app-type preference through UserPreferenceManager, using the
 * context held by the ContextHolder given at construction.
 */
package com.android.launcher2;

import com.miui.home.config.UserPreferenceManager;

class PreloadRunnable
    implements Runnable
{

    final ContextHolder holder;

    PreloadRunnable(ContextHolder contextHolder)
    {
        super();
        holder = contextHolder;
    }

    public void run()
    {
        UserPreferenceManager.setSaveAppType(holder.mContext, true);
    }
}
