/*
 * Broadcast receiver that passes every intent it receives to its BroadcastNotifier's onNotify,
 * with null as the extra object, logging first when BroadcastManager.DBG is set.
 */
package miui.mihome.app.screenelement;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

class NotifierReceiver extends BroadcastReceiver {

	final BroadcastNotifier target;

	NotifierReceiver(BroadcastNotifier target) {
		this.target = target;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (BroadcastManager.DBG) {
			Log.i("NotifierManager", "onNotify: " + target.toString());
		}
		target.onNotify(context, intent, null);
	}
}
