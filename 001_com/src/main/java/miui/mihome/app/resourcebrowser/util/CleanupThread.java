/*
 * Runs one FileCleanupTask off the main thread, logs its result, and registers the scheduler's
 * idle handler again so the remaining tasks run at later idle moments.
 */
package miui.mihome.app.resourcebrowser.util;

import android.os.Looper;
import android.util.Log;

class CleanupThread extends Thread {
    final TaskIdleHandler owner;
    final FileCleanupTask task;

    CleanupThread(TaskIdleHandler owner, FileCleanupTask task) {
        super();
        this.owner = owner;
        this.task = task;
    }

    @Override
    public void run() {
        this.task.run();
        Log.i("clean", "clean cache: " + this.task.toString());
        // schedule the next task for the next idle moment
        if (!this.owner.queue.cleanupTasks.isEmpty()) {
            Looper.getMainLooper().getQueue().addIdleHandler(this.owner.queue.idleHandler);
        }
    }
}
