/*
 * Queues Runnables on the constructing thread's looper and releases them one at a time. Post
 * starts dispatch only when the list goes from empty to one entry. dispatchNext then registers the
 * idle handler for a head wrapped by postIdle, or sends message 1 through that handler otherwise.
 */
package com.android.launcher2;

import android.os.Looper;
import android.os.MessageQueue;

import java.util.LinkedList;

public class DeferredTaskQueue {

    LinkedList pendingTasks = new LinkedList();
    private MessageQueue messageQueue;
    private IdleMessageHandler idleHandler;

    public DeferredTaskQueue() {
        // Looper.myQueue ties this queue to the constructing thread's looper.
        messageQueue = Looper.myQueue();
        idleHandler = new IdleMessageHandler(this);
    }

    public void post(Runnable r) {
        synchronized (pendingTasks) {
            pendingTasks.add(r);
            // A size above one means a dispatch is already pending, so the new task just waits its
            // turn.
            if (pendingTasks.size() == 1) dispatchNext();
        }
    }

    public void postIdle(Runnable r) {
        post(new IdleRunnable(this, r));
    }

    public void cancel() {
        synchronized (pendingTasks) {
            pendingTasks.clear();
        }
    }

    // idle tasks wait for the message queue to become idle, others run on the next message
    void dispatchNext() {
        if (pendingTasks.size() > 0) {
            if (pendingTasks.getFirst() instanceof IdleRunnable) {
                messageQueue.addIdleHandler(idleHandler);
            } else {
                idleHandler.sendEmptyMessage(1);
            }
        }
    }
}
