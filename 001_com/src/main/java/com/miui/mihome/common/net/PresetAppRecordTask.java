/*
 * Runnable behind ActiveTracker.recordPresetApp. run posts one record with log type
 * mihome_preset_app and passes the stored package name and operation type unchanged.
 */
package com.miui.mihome.common.net;

import android.content.Context;

final class PresetAppRecordTask implements Runnable {
	final Context context;
	final String packageName;
	final String operationType;

	PresetAppRecordTask(Context context, String packageName, String operationType) {
		this.context = context;
		this.packageName = packageName;
		this.operationType = operationType;
	}

	public void run() {
		ActiveTracker.postRecord(context, packageName, "mihome_preset_app", operationType);
	}
}
