/*
 * A Runnable that makes the given ThemeResourceTabActivity rebuild its options menu whenever it is
 * run.
 */
package com.android.thememanager;

class InvalidateMenuRunnable implements Runnable {
	final ThemeResourceTabActivity activity;

	InvalidateMenuRunnable(ThemeResourceTabActivity paramThemeResourceTabActivity) {
		activity = paramThemeResourceTabActivity;
	}

	public void run() {
		activity.invalidateOptionsMenu();
	}
}
