/*
 * Responds to a content change by reloading the workspace screens without forcing. If a widget is
 * waiting to be placed, it places that widget once the reload is done.
 */
package com.android.launcher2;

import android.database.ContentObserver;
import android.os.Handler;
import android.util.Log;

class LauncherContentObserver extends ContentObserver
{
    final Launcher launcher;

    LauncherContentObserver(Launcher launcher, Handler handler)
    {
        super(handler);
        this.launcher = launcher;
    }

    @Override
    public void onChange(boolean selfChange)
    {
        Log.d("MiHomeLog-Launcher", "onContentChange");
        this.launcher.mWorkspace.loadScreens(false);
        // Only widget items are placed here; other pending item types are left untouched.
        if ((this.launcher.mPendingItemInfo instanceof AppWidgetItemInfo))
            this.launcher.placeWidgetItem((AppWidgetItemInfo)this.launcher.mPendingItemInfo);
    }
}
