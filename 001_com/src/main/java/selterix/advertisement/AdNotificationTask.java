/*
 * Runnable that fetches and possibly posts the ad notification on the executor thread that
 * AdUtils.refreshIfNewDay hands it to.
 */
package selterix.advertisement;

import android.content.Context;

final class AdNotificationTask implements Runnable {

	final Context context;

	AdNotificationTask(Context context) {
		this.context = context;
	}

	@Override
	public void run() {
		AdUtils.sendAdNotification(context);
	}
}
