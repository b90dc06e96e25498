/*
 * Long-running AsyncTask that drains a TaskQueue on its background thread. It passes each accepted
 * item to process() and publishes the (item, result) pair to the listeners as progress. Producers
 * call enqueue, which wakes a consumer blocked on the shared lock, and stop ends the loop the same
 * way. setQueue must be called before enqueue or execution.
 */
package miui.mihome.task;

import android.util.Pair;

import com.miui.home.util.DeviceFeatures;

public abstract class QueueConsumerTask extends ListenerTask {
    private TaskQueue queue;
    private boolean stopped;
    private boolean finishWhenEmpty;
    private long waitInterval = 2000;
    private byte[] lock = new byte[0];

    static {
        // Runs once at class load and makes AsyncTask's thread pool the default executor when the
        // device feature check allows it.
        if (DeviceFeatures.useThreadPoolExecutor()) {
            setDefaultExecutor(THREAD_POOL_EXECUTOR);
        }
    }

    protected Object doInBackground(Object[] params) {
        return doInBackground((Void[]) params);
    }

    public void setFinishWhenEmpty(boolean finishWhenEmpty) {
        this.finishWhenEmpty = finishWhenEmpty;
    }

    public void setQueue(TaskQueue taskQueue) {
        this.queue = taskQueue;
    }

    protected abstract Object process(Object item);

    protected boolean accept(Object item) {
        return true;
    }

    public void enqueue(Object item) {
        this.queue.offer(item);
        synchronized (this.lock) {
            this.lock.notifyAll();
        }
    }

    public void stop() {
        this.stopped = true;
        synchronized (this.lock) {
            this.lock.notifyAll();
        }
    }

    // Consumes the queue until stopped; with finishWhenEmpty set, ends once the
    // queue is still empty after one wait interval, otherwise waits for new items.
    protected Void doInBackground(Void... params) {
        boolean waited = false;
        while (!this.stopped) {
            Object item;
            if (this.queue.isEmpty()) {
                item = null;
            } else {
                item = this.queue.poll();
            }
            if (item != null) {
                if (accept(item)) {
                    publishProgress(new Pair[]{new Pair(item, process(item))});
                }
                // Called for rejected items too; waited is reset so that an idle wait starts
                // afresh.
                this.queue.finish(item);
                waited = false;
                continue;
            }
            // With finishWhenEmpty set, an empty queue gets one sleep of waitInterval (2000 ms by
            // default), and a second empty check ends the loop.
            if (this.finishWhenEmpty && waited) {
                break;
            }
            if (this.finishWhenEmpty) {
                try {
                    Thread.sleep(this.waitInterval);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    Thread.currentThread().interrupt();
                    return null;
                }
                waited = true;
                continue;
            }
            synchronized (this.lock) {
                try {
                    // Rechecked under the lock because enqueue and stop notify while holding it,
                    // so an item or a stop that arrived after the first check is not missed.
                    if (this.queue.isEmpty() && !this.stopped) {
                        this.lock.wait();
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    Thread.currentThread().interrupt();
                    return null;
                }
            }
        }
        return null;
    }
}
