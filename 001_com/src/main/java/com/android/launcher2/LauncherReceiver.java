/*
 * Broadcast receiver that closes the launcher's menus for any intent it gets, without looking at
 * the action.
 */
package com.android.launcher2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class LauncherReceiver extends BroadcastReceiver{
	final Launcher launcher;
	
	LauncherReceiver(Launcher launcher){
		this.launcher = launcher;
	}
	
	@Override
    public void onReceive(Context context, Intent intent) {
        launcher.closeMenus();
    }
}
