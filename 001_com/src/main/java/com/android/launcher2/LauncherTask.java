/*
 * Each run hands a new LauncherTaskRunnable wrapping this task to TaskExecutor rather than working
 * inline.
 */
package com.android.launcher2;

import com.xiaomi.common.library.thread.TaskExecutor;

class LauncherTask implements Runnable {

	final Launcher launcher;

	LauncherTask(Launcher launcher) {
		this.launcher = launcher;
	}

	public void run() {
		TaskExecutor.execute(new LauncherTaskRunnable(this));
	}
}
