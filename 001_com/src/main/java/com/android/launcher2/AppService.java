/*
 * Runs a launcher background service that, on devices without the checked feature, goes foreground
 * with a minimum-priority notification, then queues AppServiceLoader on a worker thread and
 * preinflates the launcher. Sticky start results and a restart request on destroy keep it alive.
 */
package com.android.launcher2;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.miui.log.Logger;
import com.miui.home.util.DeviceFeatures;
import com.xiaomi.common.library.thread.TaskExecutor;

import java.lang.reflect.Field;

public class AppService extends Service {

	public static long sLastCheckTime = -1L;
	private final String TAG = "AppService";

	public AppService() {
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Logger.info(TAG, "onCreate");
		if (!DeviceFeatures.isFeatureSupported()) {
			Notification notification = new Notification();
			// -2 is the minimum notification priority, set by reflection; a failure only prints
			// the stack trace.
			try {
				Field priorityField = notification.getClass().getField("priority");
				priorityField.setInt(notification, -2);
			} catch (Exception e) {
				e.printStackTrace();
			}

			// 64 marks this as a foreground-service notification.
			notification.flags = 64;
			this.startForeground(1, notification);
		}
		TaskExecutor.execute(new AppServiceLoader(this));
		Launcher.preinflateLauncher(getApplicationContext());
	}

	 @Override
	 public IBinder onBind(Intent arg1) {
	 return null;
	 }


	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Logger.info(TAG, "onStartCommand");
		// 1 is START_STICKY.
		return 1;
	}

	@Override
	public void onDestroy() {
		Logger.info(TAG, "onDestroy");
		Intent intent = new Intent();
		intent.setClass(this, AppService.class);
		this.startService(intent);
	}
}
