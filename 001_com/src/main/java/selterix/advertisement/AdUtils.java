/*
 * Drives a daily ad notification. refreshIfNewDay runs when the network is up and the stored day
 * differs from today, and it queues an AdNotificationTask that calls sendAdNotification. That
 * method fetches JSON with the device request parameters and parses it into an AdvertisementInfo.
 * It then posts a notification unless the ad is inactive, untyped, empty or already shown, and
 * stores the ad's id. The tap action depends on the ad type: a page in NotificationWebActivity, an
 * intent URI, or a broadcast that AdNotificationReceiver turns into an APK download.
 */
package selterix.advertisement;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.miui.home.util.AppPreferenceStore;
import com.miui.home.util.DeviceFeatures;
import com.miui.mihome.common.HttpFileUploader;
import com.miui.mihome.common.net.ActiveTracker;
import com.miui.mihome2.R;
import com.xiaomi.common.library.device.UuidHelper;
import com.xiaomi.common.library.thread.TaskExecutor;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class AdUtils {
	public static void refreshIfNewDay(Context context) {
		if (ActiveTracker.isNetworkAvailable(context)) {
			// Only the day of the month is compared. A check on the 5th after a last check on the
			// 5th of the previous month counts as the same day and skips the fetch. The day is
			// saved before the task runs, so a failed fetch is not retried until the day changes.
			int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
			int saved = AppPreferenceStore.getAdvertisementNotifyTime(context);
			if (today != saved) {
				AppPreferenceStore.setAdvertisementNotifyTime(context, today);
				TaskExecutor.execute(new AdNotificationTask(
						context));
			}
		}
	}

	static void sendAdNotification(final Context context) {
		AdvertisementInfo adInfo = fetchAdInfo(context);
		// Any of these conditions suppresses the notification. isAlreadyShown compares only
		// against the single last stored id, so an ad can reappear if a different ad was stored in
		// between.
		if (adInfo == null || adInfo.activityState == 0
				|| adInfo.activityType == 0
				|| TextUtils.isEmpty(adInfo.activityContent)
				|| isAlreadyShown(context, adInfo.activityId)) {
			Log.i("AdUtils",
					"don't send ad notification, adinfo is "
							+ (adInfo == null ? "null" : adInfo.toString()));
		} else {
			showNotification(context, adInfo);
			// The id is stored even when showNotification returned early without posting, so that
			// ad is not tried again.
			AppPreferenceStore.setAdvertisementId(context, adInfo.activityId);
		}
	}

	private static void showNotification(final Context context,
			AdvertisementInfo advert) {
		Log.i("AdUtils", "send ad notification " + advert);
		NotificationManager manager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		PendingIntent actionContentIntent = null;
		// Type 1 opens the content as a web page. Without WebView support, nothing is posted.
		if (advert.activityType == 1) {
			if (DeviceFeatures.isWebViewSupported()) {
				Intent adIntent = new Intent(context, NotificationWebActivity.class);
				adIntent.putExtra("ADERTISEMENT_URL", advert.activityContent);
				actionContentIntent = PendingIntent.getActivity(context, 0, adIntent,
						PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			} else {
				return;
			}
		} else if (advert.activityType == 2) {
			try {
				// Type 2 treats the content as a serialized intent URI. A parse error leaves the
				// PendingIntent null, and so does any type other than 1, 2 or 3; either way
				// nothing is posted.
				Intent intent = Intent.parseUri(advert.activityContent, 0);
				actionContentIntent = PendingIntent.getActivity(context, 0, intent,
						PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			} catch (URISyntaxException e) {
				Log.e("AdUtils", "Parse intent uri failed: " + advert.activityContent,
						e);
			}
		} else if (advert.activityType == 3) {
			Intent intent = new Intent(
					"miui.intent.extra.MIHOME_AD_NOTIFICATION_ACTION");
			// Limiting the broadcast to this package sends it to the app's own receiver, which
			// reads the downloadurl extra.
			intent.setPackage(context.getPackageName());
			intent.putExtra("downloadurl", advert.activityContent);
			actionContentIntent = PendingIntent.getBroadcast(context, 0, intent,
					PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		}

		if (actionContentIntent == null) {
			Log.e("AdUtils", "build PendingIntent fail");
			return;
		}

		Notification.Builder builder;
		// From Android 8.0 a notification needs a channel. Creating the same channel id on every
		// post does not add a second channel.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			NotificationChannel channel = new NotificationChannel("advertisement",
					"Advertisement", NotificationManager.IMPORTANCE_DEFAULT);
			manager.createNotificationChannel(channel);
			builder = new Notification.Builder(context, "advertisement");
		} else {
			builder = new Notification.Builder(context);
		}
		builder.setAutoCancel(true);
		builder.setContentIntent(actionContentIntent);
		builder.setContentTitle(advert.activityTitle);
		builder.setContentText(advert.activityText);
		builder.setSmallIcon(R.drawable.icon_launcher);
		builder.setDefaults(Notification.DEFAULT_SOUND);
		Notification notification = builder.build();
		// A fixed notification id is used, so a new ad notification replaces the previous one
		// instead of stacking.
		manager.notify(R.id.background, notification);
	}

	private static boolean isAlreadyShown(Context context, int advertisementId) {
		int sharedValue = AppPreferenceStore.getAdvertisementId(context);
		return advertisementId == sharedValue;

	}

	private static AdvertisementInfo fetchAdInfo(Context context) {
		return AdvertisementInfo.parse(requestAdJson(context));
	}

	/**
	 * Returns an empty string when the request throws, and AdvertisementInfo.parse turns that into
	 * null.
	 */
	private static String requestAdJson(Context context) {
		List<NameValuePair> request = buildRequestParams(context);
		String newsUrl = "https://ads.example/news";
		String json = "";
		try {
			json = ActiveTracker.httpGetQuiet(Uri.parse(newsUrl), request, context);
		} catch (MalformedURLException e) {
			Log.e("AdUtils", "MalformedURLException", e);
		} catch (IOException e) {
			Log.e("AdUtils", "IOException", e);
		}
		return json;
	}

	/**
	 * The key parameter is ActiveTracker.md5 of the same millisecond value that is sent as time,
	 * joined with a fixed suffix. Both must come from the one time reading, so the server can
	 * recompute the key.
	 */
	public static List<NameValuePair> buildRequestParams(Context context) {
		List<NameValuePair> request = new ArrayList<NameValuePair>(10);
		request.add(new BasicNameValuePair("imei", ActiveTracker
				.getImei(context)));
		request.add(new BasicNameValuePair("uuid", UuidHelper
				.getGuid(context)));
		request.add(new BasicNameValuePair("appType", "mihome"));
		request.add(new BasicNameValuePair("device", ActiveTracker
				.getDeviceModel()));
		request.add(new BasicNameValuePair("platform", Build.VERSION.RELEASE));
		request.add(new BasicNameValuePair("activeNetworkType", String
				.valueOf(HttpFileUploader.getActiveNetworkType(context))));
		request.add(new BasicNameValuePair("country", context.getResources()
				.getConfiguration().locale.getCountry()));
		long time = System.currentTimeMillis();
		request.add(new BasicNameValuePair("time", String.valueOf(time)));
		request.add(new BasicNameValuePair("key", ActiveTracker.md5(time
				+ "#API_KEY_PLACEHOLDER")));
		return request;
	}

	/**
	 * Each pair is appended as an encoded query parameter, and any parameters already in the URL
	 * are kept. A name that already exists is added again, not replaced.
	 */
	public static String appendParams(String url, List<NameValuePair> params) {
		Uri.Builder builder = Uri.parse(url).buildUpon();
		for (NameValuePair param : params) {
			builder.appendQueryParameter(param.getName(), param.getValue());
		}
		return builder.build().toString();
	}
}
