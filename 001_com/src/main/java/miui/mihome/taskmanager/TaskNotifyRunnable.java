package miui.mihome.taskmanager;

/**
 * Wakes the TaskScanTask thread waiting on this item.
 */
class TaskNotifyRunnable implements Runnable {
    final TaskScanTask task;
    final TaskInfo info;

    TaskNotifyRunnable(TaskScanTask taskscantask, TaskInfo taskinfo) {
        task = taskscantask;
        info = taskinfo;
    }

    @Override
    public void run() {
        synchronized(info) {
            info.notifyAll();
        }
    }
}
