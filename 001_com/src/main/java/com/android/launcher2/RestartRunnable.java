/*
 * Deferred action that passes its stored settings activity to that activity class's static
 * startLauncherHome method.
 */
package com.android.launcher2;

class RestartRunnable implements Runnable {
	final LauncherSettingPreferenceActivity activity;

	RestartRunnable(LauncherSettingPreferenceActivity pref) {
		activity = pref;
	}

	@Override
	public void run() {
		LauncherSettingPreferenceActivity.startLauncherHome(activity);
	}
}
