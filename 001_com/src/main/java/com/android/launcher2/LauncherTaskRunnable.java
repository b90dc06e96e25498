/*
 * When run, calls ensurePreviewBitmapLocked on the launcher reached through the held LauncherTask.
 */
package com.android.launcher2;

class LauncherTaskRunnable
  implements Runnable
{
  final LauncherTask launcherHolder;

  LauncherTaskRunnable(LauncherTask paramLauncherTask)
  {
    launcherHolder = paramLauncherTask;
  }

  public void run()
  {
    launcherHolder.launcher.ensurePreviewBitmapLocked();
  }
}
