/*
 * Posted to the UI thread; makes the parent task's activity refresh its displayed update state.
 */
package com.miui.mihome.versioncheck;

class ShowUpdateResultTask implements Runnable {
    final UpdateCheckTask parentTask;

    ShowUpdateResultTask(UpdateCheckTask task) {
        this.parentTask = task;
    }

    @Override
    public void run() {
        parentTask.activity.refreshUpdateState();
    }
}
