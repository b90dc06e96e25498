/*
 * Runs posted tasks in order on one worker thread, started on the first post, and reports each
 * task's start and end to the main thread.
 */
package com.miui.log;

import android.os.Handler;
import android.os.Looper;

public class AsyncDispatcher {
	Handler handler = null;
	volatile DispatchTask currentTask = null;
	private final boolean daemon;

	private TaskQueueThread thread;
	volatile boolean stopped = false;

	public AsyncDispatcher(boolean daemon) {
		this.handler = new DispatchHandler(this, Looper.getMainLooper());
		this.daemon = daemon;
	}

	public AsyncDispatcher() {
		this(false);
	}

	/**
	 * Synchronized so that concurrent first posts create a single worker thread.
	 */
	public synchronized void post(DispatchTask task) {
		if (thread == null) {
			thread = new TaskQueueThread(this);
			thread.setDaemon(this.daemon);
			thread.start();
		}
		thread.enqueue(task);
	}

}
