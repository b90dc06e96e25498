/*
 * Queues Runnables for the looper thread that created it. The task at the head is handed either to
 * an idle handler or to a message, depending on whether it was posted for idle time.
 */
package com.android.launcher2;

import android.os.Looper;
import android.os.MessageQueue;

import java.util.LinkedList;

public class RunnableQueue {

  LinkedList pendingTasks = new LinkedList();
  private MessageQueue messageQueue;
  private MessageQueueHandler idleHandler;

  public RunnableQueue() {
    // Captures the calling thread's message queue, so the queue must be created on a thread that
    // has a Looper.
    messageQueue = Looper.myQueue();
    idleHandler = new MessageQueueHandler(this);
  }

  /**
   * Add a Runnable.
   */
  public void post(Runnable task) {
    synchronized (pendingTasks) {
      pendingTasks.add(task);
      // Only a task entering an empty queue triggers scheduling here; later ones wait behind it.
      if (pendingTasks.size() == 1) scheduleNext();
    }
  }

  /**
   * Add a Runnable which will be run on idle.
   */
  public void postIdle(Runnable task) {
    post(new RunnableWrapper(this, task));
  }

  /**
   * Cancel all pending tasks.
   */
  public void cancel() {
    synchronized (pendingTasks) {
      pendingTasks.clear();
    }
  }

  /**
   * Looks only at the head: a wrapped idle task registers the idle handler on the queue, and any
   * other task sends message 1 to that handler.
   */
  void scheduleNext() {
    if (pendingTasks.size() > 0) {
      Runnable runnable = (Runnable) pendingTasks.getFirst();
      if (runnable instanceof RunnableWrapper) {
        messageQueue.addIdleHandler(idleHandler);
      } else {
        idleHandler.sendEmptyMessage(1);
      }
    }
  }
}
