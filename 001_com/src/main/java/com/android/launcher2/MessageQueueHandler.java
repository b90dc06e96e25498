/*
 * Runs queued runnables one at a time, either on a message or when the looper's queue goes idle.
 * Each call removes the first pending task under the queue's lock, runs it outside the lock, then
 * asks the queue to schedule the next one.
 */
package com.android.launcher2;

import android.os.Handler;
import android.os.Message;
import android.os.MessageQueue;

class MessageQueueHandler
        extends Handler
        implements MessageQueue.IdleHandler {

    final RunnableQueue runnableQueue;

    MessageQueueHandler(RunnableQueue runnablequeue) {
        runnableQueue = runnablequeue;
    }

    @Override
    public void handleMessage(Message message) {
        Runnable runnable = null;
        synchronized(runnableQueue.pendingTasks) {
            if(runnableQueue.pendingTasks.size() == 0) {
                return;
            }
            runnable = (Runnable)runnableQueue.pendingTasks.removeFirst();
        }
        runnable.run();
        synchronized(runnableQueue.pendingTasks) {
            runnableQueue.scheduleNext();
        }
    }

    @Override
    public boolean queueIdle() {
        handleMessage(null);
        // Returning false removes this idle handler after one call.
        return false;
    }
}
