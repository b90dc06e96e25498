/*
 * Runs on the model's handler and wakes the TaskScanTask thread that is waiting on this TaskInfo's
 * monitor, so the scan can move to the next item.
 */
package miui.mihome.taskmanager;

class TaskNotifyRunnable implements Runnable {
    final TaskScanTask task;
    final TaskInfo info;

    TaskNotifyRunnable(TaskScanTask scanTask, TaskInfo taskInfo) {
        task = scanTask;
        info = taskInfo;
    }

    @Override
    public void run() {
        synchronized(info) {
            info.notifyAll();
        }
    }
}
