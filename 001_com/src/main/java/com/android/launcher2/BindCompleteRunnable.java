package com.android.launcher2;

/**
 * Run once the model has bound the workspace: the launcher's handler is asked for the start-up
 * check that waits on a loaded home screen (message 111, the other lock screen app).
 */
class BindCompleteRunnable implements Runnable {
    final Launcher launcher;

    BindCompleteRunnable(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void run() {
        launcher.mHandler.sendEmptyMessage(111);
    }
}
