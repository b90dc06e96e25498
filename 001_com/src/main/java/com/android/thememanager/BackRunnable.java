/*
 * A Runnable that calls back() on the given ApplyThemeForScreenshot whenever it is run.
 */
package com.android.thememanager;

class BackRunnable implements Runnable {
	final ApplyThemeForScreenshot activity;

	BackRunnable(ApplyThemeForScreenshot paramApplyThemeForScreenshot) {
		activity = paramApplyThemeForScreenshot;
	}

	public void run() {
		activity.back();
	}
}
