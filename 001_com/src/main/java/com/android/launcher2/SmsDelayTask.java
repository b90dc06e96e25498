/*
 * Async task that waits two seconds in the background. Afterwards, on the UI thread, it refreshes
 * the app widget helper of the launcher held by the application context.
 */
package com.android.launcher2;

import android.content.Context;
import android.os.AsyncTask;

import com.miui.log.Logger;

class SmsDelayTask extends AsyncTask<Void, Void, Void> {

	final SMSBroadcastReceiver receiver;
	final Context context;

	SmsDelayTask(SMSBroadcastReceiver receiver, Context context) {
		this.receiver = receiver;
		this.context = context;
	}

	@Override
	protected Void doInBackground(Void... params) {
		try {
			// An interrupt only logs and ends the wait early; the refresh still follows.
			Thread.sleep(2000L);
		} catch (InterruptedException e) {
			Logger.error(SMSBroadcastReceiver.TAG, "onReceive-InterruptedException", e);
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		refreshLauncher(result);
	}

	protected void refreshLauncher(Void result) {
		Launcher launcher = ((LauncherApplication) context.getApplicationContext()).getLauncher();
		// With no launcher registered, the refresh is skipped.
		if (launcher != null) {
			launcher.getAppWidgetHelper().refresh();
		}
	}
}
