/*
 * Posted for later execution, it refreshes the launcher's wallpaper state with false.
 */
package com.android.launcher2;

class LauncherDelayedTask implements Runnable
{
    final Launcher launcher;

    LauncherDelayedTask(Launcher launcher)
    {
        this.launcher = launcher;
    }

    @Override
    public void run()
    {
        this.launcher.updateWallpaperState(false);
    }
}
