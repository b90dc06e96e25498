/*
 * Waits two seconds on a background thread, then refreshes the shortcut controller on the UI
 * thread. The refresh goes to the launcher currently held by the application, and nothing happens
 * if there is none.
 */
package com.android.launcher2;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

class DelayedRefreshTask extends AsyncTask<Void, Void, Void> {
	final Context context;
	final SMSBroadcastReceiver receiver;

	/**
     * 构造方法
     * @param context context
     */
    DelayedRefreshTask(SMSBroadcastReceiver smsBroadcastReceiver,Context context) {
    	this.receiver = smsBroadcastReceiver;
        this.context = context;
    }

    @Override
    protected Void doInBackground(Void... params) {
        // 延迟后再刷新
        try {
            Thread.sleep(2000);
        } catch (InterruptedException e) {
            // An interrupt only cuts the wait short. It is logged, and onPostExecute still runs
            // the refresh.
            Log.e(SMSBroadcastReceiver.TAG, "onReceive-InterruptedException", e);
        }
        
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        LauncherApplication application = (LauncherApplication) context.getApplicationContext();
        Launcher launcher = application.getLauncher();
        if (launcher != null) {
            launcher.getShortcutController().refresh();
        }
    }    
}
