/*
 * Runnable that logs two timings when run: wall-clock milliseconds since the application's
 * recorded launch start, and uptime milliseconds since startTime.
 */
package com.android.launcher2;

import android.os.SystemClock;

import com.miui.log.Logger;
import com.miui.mihome.MiHomeApplication;

class BindTimeLogger implements Runnable {

	final LoaderTask loader;
	final long startTime;

	BindTimeLogger(LoaderTask loader, long startTime) {
		this.loader = loader;
		this.startTime = startTime;
	}

	@Override
	public void run() {
		Logger.info("Launcher-Start",
				"LoadTask finish bind Workspace at time is: " + (System.currentTimeMillis() - MiHomeApplication.launchStartTime));
		// startTime must come from SystemClock.uptimeMillis for this difference to be meaningful.
		Logger.info("Launcher.Model", "bind workspace in " + (SystemClock.uptimeMillis() - startTime) + "ms");
	}
}
