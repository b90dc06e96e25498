/*
 * Sends one daily-active record on its own thread. On success it stores the record time and resets
 * the shared retry counter; on failure it increments that counter.
 */
package com.miui.mihome.common.net;

import android.content.Context;

import com.miui.home.util.AppPreferenceStore;

final class ActiveRecordTask implements Runnable {
	final Context context;

	ActiveRecordTask(Context context) {
		this.context = context;
	}

	public void run() {
		if (ActiveTracker.sendActiveRecord(context)) {
			AppPreferenceStore.updateLauncherActiveRecord(context);
			ActiveTracker.retryCount = 0;
		} else {
			ActiveTracker.retryCount++;
		}
	}
}
