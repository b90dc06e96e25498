/*
 * Worker loop that takes tasks from a blocking queue and brackets each execute with onBefore and
 * onAfter messages to the main thread. After a one-second empty poll, it waits on lock until
 * enqueue wakes it.
 */
package com.miui.log;

import android.os.Message;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

class TaskQueueThread extends Thread {
	private final LinkedBlockingQueue queue = new LinkedBlockingQueue();

	final AsyncDispatcher dispatcher;
	private Object lock = new Object();
	private boolean idle = false;

	public TaskQueueThread(AsyncDispatcher dispatcher) {
		super("PackageProcessor");
		this.dispatcher = dispatcher;
	}

	/**
	 * The task is added before the lock is taken, so the worker's empty check either sees it or
	 * has already set idle for this notify.
	 */
	public void enqueue(DispatchTask task) {
		queue.add(task);

		synchronized (lock) {
			if (idle) {
				idle = false;
				lock.notify();
			}
		}
	}

	@Override
	public void run() {
		while (!dispatcher.stopped) {
			try {
				dispatcher.currentTask = (DispatchTask) queue.poll(1,
						TimeUnit.SECONDS);

				if (dispatcher.currentTask != null) {
					Message pre = dispatcher.handler.obtainMessage(0, dispatcher.currentTask);
					dispatcher.handler.sendMessage(pre);
					dispatcher.currentTask.execute();
					Message post = dispatcher.handler.obtainMessage(1, dispatcher.currentTask);
					dispatcher.handler.sendMessage(post);
				} else {
					synchronized (lock) {
						if (queue.isEmpty()) {
							idle = true;
							lock.wait();
						}
					}
				}
			} catch (InterruptedException e) {
				Logger.error(e);
			}
		}
	}
}
