/*
 * Walks a task list in the background. It publishes one item at a time to the model's callback and
 * waits up to 500 ms per item for a wake-up from the main-thread handler before moving on. The
 * background thread and TaskNotifyRunnable share each TaskInfo's monitor for this handshake.
 */
package miui.mihome.taskmanager;

import android.os.AsyncTask;
import android.os.SystemClock;

import java.util.ArrayList;

class TaskScanTask extends AsyncTask<Void, Integer, Void> {
    final TaskModel owner;
    final ArrayList items;
    
    TaskScanTask(TaskModel ctrl, ArrayList list) {
        super();
        owner = ctrl;
        items = list;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        // values[0] is the index published from doInBackground, so it refers to the same list the
        // loop walks.
        TaskInfo taskInfo = (TaskInfo) items.get(values[0].intValue());
        if(!isCancelled() && owner.callback != null) {
                owner.callback.onFrame(taskInfo);
        }

        // The wake-up is posted even when the task is cancelled or has no callback, so the waiting
        // loop never has to sit out the full timeout.
        owner.mHandler.post(new TaskNotifyRunnable(this, taskInfo));
    }

    @Override
    protected Void doInBackground(Void... params) {
        int priority = android.os.Process.getThreadPriority(android.os.Process.myTid());
        // Sets the thread to the default priority for the scan; the saved priority is restored at
        // the end.
        android.os.Process.setThreadPriority(0);

        long nextDelay;
        long delay = SystemClock.uptimeMillis();
        // Starts at index 1, so the first item is never published.
        for(int j = 1; j < items.size(); ++j) {            
            TaskInfo item = (TaskInfo) items.get(j);
            int perItemMs = 0;
            nextDelay = SystemClock.uptimeMillis();
            delay += perItemMs;

            if(delay > nextDelay) {
                try {
                    Thread.sleep(delay - nextDelay);
                } catch(InterruptedException e) {
                }
            }
            if(isCancelled())
                break;
            // publishProgress is called while this thread holds the item's lock. The handler's
            // notifyAll therefore cannot run until wait releases the lock, so the signal is not
            // lost.
            synchronized(item) {
                publishProgress(new Integer[] {j});
                try {
                    item.wait(500L);
                } catch(InterruptedException e) {
                }
            }
        }

        android.os.Process.setThreadPriority(priority);
        return null;
    }    
}
