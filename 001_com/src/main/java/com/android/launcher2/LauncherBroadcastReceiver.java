/*
 * Broadcast receiver that, for any intent, has the launcher update its show-when-locked setting;
 * action and extras are ignored.
 */
package com.android.launcher2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class LauncherBroadcastReceiver extends BroadcastReceiver {

	final Launcher launcher;

	LauncherBroadcastReceiver(Launcher launcher) {
		this.launcher = launcher;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		this.launcher.updateShowWhenLocked();
	}
}
