package com.android.launcher2;

import android.os.Looper;
import android.os.MessageQueue;

import java.util.LinkedList;

public class DeferredRunQueue {

    /** Runnables waiting to run, in the order they were posted. */
    LinkedList pending = new LinkedList();
    /** Message queue of the creating thread, used to register the idle handler. */
    private MessageQueue queue = Looper.myQueue();
    private IdleQueueHandler handler = new IdleQueueHandler(this);            

    public void enqueue(Runnable action) {                                
        post(new ActionRunnable(this, action));
    }

    public void cancel() {
        synchronized(pending) {
          pending.clear();

          return;
        }
    }

    /**
     * Only called while holding the lock on pending.
     */
    void runNext() {
        if(pending.size() > 0)
        {
          // ActionRunnable heads wait until the message queue goes idle. Other heads are signalled
          // at once with message 1.
          if (pending.getFirst() instanceof ActionRunnable) {
              queue.addIdleHandler(handler);
          } else {
              handler.sendEmptyMessage(1);
          }
        }
    }

    public void post(Runnable runnable) {
        synchronized(pending) {
          pending.add(runnable);

          // Only the first entry starts processing. Later entries wait in pending.
          if(pending.size() == 1)
            runNext();

          return;
        }
    }
}
