/*
 * Runnable that makes the theme tab activity rebuild its options menu when run.
 */
package com.android.thememanager.activity;

class InvalidateMenuRunnable implements Runnable {
	final ThemeTabActivity activity;

	InvalidateMenuRunnable(ThemeTabActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.invalidateOptionsMenu();
	}
}
