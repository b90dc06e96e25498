/*
 * Posted to the UI thread; makes the parent task's activity show its check-failed state.
 */
package com.miui.mihome.versioncheck;

class ShowCheckFailedTask implements Runnable {
    final UpdateCheckTask parentTask;

    ShowCheckFailedTask(UpdateCheckTask task) {
        this.parentTask = task;
    }

    @Override
    public void run() {
        parentTask.activity.showCheckFailed();
    }
}
