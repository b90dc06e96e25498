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
        // Applies once per process to every AsyncTask, not only consumers.
        if (DeviceFeatures.useThreadPoolExecutor()) {
            setDefaultExecutor(THREAD_POOL_EXECUTOR);
        }
    }

    protected Object doInBackground(Object[] objArr) {
        return doInBackground((Void[]) objArr);
    }

    public void setFinishWhenEmpty(boolean z) {
        this.finishWhenEmpty = z;
    }

    public void setQueue(TaskQueue taskQueue) {
        this.queue = taskQueue;
    }

    protected abstract Object process(Object obj);

    protected boolean accept(Object obj) {
        return true;
    }

    /**
     * Wakes a consumer blocked in the wait below; without the notify a new item would sit until
     * another wake-up.
     */
    public void enqueue(Object obj) {
        this.queue.offer(obj);
        synchronized (this.lock) {
            this.lock.notifyAll();
        }
    }

    public void stop() {
        // Set before notify so a woken consumer sees the flag and leaves the loop.
        this.stopped = true;
        synchronized (this.lock) {
            this.lock.notifyAll();
        }
    }

    // Consumes the queue until stopped; with finishWhenEmpty set, ends once the
    // queue is still empty after one wait interval, otherwise waits for new items.
    protected Void doInBackground(Void... voidArr) {
        boolean waited = false;
        while (!this.stopped) {
            Object obj;
            if (this.queue.isEmpty()) {
                obj = null;
            } else {
                obj = this.queue.poll();
            }
            if (obj != null) {
                if (accept(obj)) {
                    // Progress carries a Pair of the item and its result; finish is called even
                    // for rejected items.
                    publishProgress(new Pair[]{new Pair(obj, process(obj))});
                }
                this.queue.finish(obj);
                waited = false;
                continue;
            }
            if (this.finishWhenEmpty && waited) {
                break;
            }
            if (this.finishWhenEmpty) {
                try {
                    // Sleeps instead of waiting on the lock, so enqueue does not cut this pause
                    // short.
                    Thread.sleep(this.waitInterval);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    Thread.currentThread().interrupt();
                    return null;
                }
                waited = true;
                continue;
            }
            // Without finishWhenEmpty the thread blocks here until enqueue or stop notifies it.
            synchronized (this.lock) {
                try {
                    if (this.queue.isEmpty() && !this.stopped) {
                        this.lock.wait();
                    }
                } catch (InterruptedException e2) {
                    e2.printStackTrace();
                    Thread.currentThread().interrupt();
                    return null;
                }
            }
        }
        return null;
    }
}
