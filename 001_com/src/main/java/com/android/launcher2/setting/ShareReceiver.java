/*
 * Receiver registered by ShareLauncherActivity; on the capture-completed action it has the
 * activity's view rescan and redraw its pictures, and it ignores other actions.
 */
package com.android.launcher2.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ShareReceiver extends BroadcastReceiver {

	ShareReceiver(ShareLauncherActivity activity) {
		this.activity = activity;
	}

	final ShareLauncherActivity activity;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("miui.intent.extra.SHOT_SCREEN_FOR_SHARE_COMPLETED".equals(action)) {
			/*
			 * 显示刚截屏出来的新屏幕
			 */
			activity.launcherView.refreshPictures();
		}
	}
}
