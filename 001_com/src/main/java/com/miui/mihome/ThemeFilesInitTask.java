/*
 * A Runnable that saves the default wallpaper and sets up the built-in theme files through
 * InitialUtils. It logs the milliseconds since application launch, then tells the activity its
 * pending task is done.
 */
package com.miui.mihome;

import com.miui.log.Logger;

class ThemeFilesInitTask implements Runnable {
    final MiHomeMainActivity activity;

    ThemeFilesInitTask(MiHomeMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        InitialUtils.saveDefaultWallpaper(activity.mContext);
        InitialUtils.initBuiltInThemeFiles2(activity.mContext);
        long launchEndTime = System.currentTimeMillis();
        Logger.info("Launcher-Start", "MiHomeMainActivity mainProcess finish  initBuiltInThemeFiles  at time "
                + (launchEndTime - MiHomeApplication.launchStartTime));
        activity.onPendingTaskDone();
    }
}
