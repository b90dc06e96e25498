/*
 * Checks once a day in the background whether the server offers a newer build. If so, it posts a
 * notification that opens GrayVersionCheckerActivity with the raw response. Starts come from the
 * daily alarm set by StartupReceiver and from ConnectivityChangedReceiver. onHandleIntent returns
 * early when there is no network or when the stored check date equals today, and the lifecycle
 * overrides only log before deferring to IntentService.
 */
package com.miui.mihome.versioncheck;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.miui.home.config.UserPreferenceManager;
import com.miui.mihome.ThreadDebugUtils;
import com.miui.mihome.MiHomeLogger;
import com.miui.mihome.common.network.NetworkUtils;
import com.miui.mihome2.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * This service will check the platform if has new gray versions.
 * 
 */
public class GrayVersionCheckerService extends IntentService {

    /**
     * Today's date as yyyy-MM-dd, set in onHandleIntent and stored after a check.
     */
    private String currentDate;
    private NotificationManager notificationManager;
    private Notification notification;

    public GrayVersionCheckerService() {
        super("GrayVersionCheckerService");
    }

    @Override
    public IBinder onBind(Intent intent) {
        return super.onBind(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        MiHomeLogger.info(ThreadDebugUtils.getEmptyString());
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        MiHomeLogger.info(ThreadDebugUtils.getEmptyString());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        MiHomeLogger.info(ThreadDebugUtils.getEmptyString());
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        MiHomeLogger.debug(ThreadDebugUtils.getEmptyString(), ThreadDebugUtils.getThreadInfo());

        // Nothing is stored on this path, so a later start with a network still checks today.
        if (!NetworkUtils.isNetworkAvailable(this.getApplicationContext())) {
            return;
        }
        // check at most once a day
        String lastDate = UserPreferenceManager.getLastVersionCheckDate(this.getApplicationContext());
        currentDate = formatDate("yyyy-MM-dd");
        MiHomeLogger.info("lastDate:" + lastDate + "-----currentDate:" + currentDate);
        // The two day strings are compared as plain text. The date is stored after any attempt, so
        // further starts on the same day return early even when the request returned nothing.
        if (!lastDate.equals(currentDate)) {
            checkAndNotify();
            UserPreferenceManager.setLastVersionCheckDate(getApplicationContext(), currentDate);
        }
    }

    private void initNotification() {
        notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        notification = new Notification(R.drawable.icon_launcher, null, System.currentTimeMillis());
    }

    private void showUpdateNotification(String responseStr) {
        MiHomeLogger.info(ThreadDebugUtils.getEmptyString());
        initNotification();

        Intent intent = new Intent(this, GrayVersionCheckerActivity.class);
        // isFromService matches this simple class name, so the activity takes the notification
        // path and offers skipping.
        intent.putExtra("from_where", this.getClass().getSimpleName());
        intent.putExtra("version_update_log", responseStr);

        // FLAG_UPDATE_CURRENT replaces the extras of an earlier pending intent with request code
        // 0, so the activity always receives the newest response.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        notification.flags = Notification.FLAG_AUTO_CANCEL;

        Notification.Builder builder = new Notification.Builder(this);
        // Notification channels exist only from Android O, and there a notification needs a
        // channel to be shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel("update",
                    getText(R.string.application_name), NotificationManager.IMPORTANCE_DEFAULT));
            builder.setChannelId("update");
        }
        notification = builder.setSmallIcon(notification.icon).setAutoCancel(true)
                .setContentTitle(getText(R.string.application_name)).setContentText(getText(R.string.update_notification))
                .setContentIntent(pendingIntent).build();

        // The notification id is fixed, so a newer notification replaces the previous one instead
        // of stacking.
        notificationManager.notify(R.layout.activity_grayversionchecker, notification);
    }

    private void checkAndNotify() {
        MiHomeLogger.info(ThreadDebugUtils.getEmptyString());
        GrayUpdateChecker updateChecker = new GrayUpdateChecker();
        final String responseStr = updateChecker.requestUpdateInfo(getApplicationContext());
        // Notifies only when the offer is higher than both the installed version and any skipped
        // version.
        if (updateChecker.isNewerVersion(getApplicationContext(), responseStr)) {
            showUpdateNotification(responseStr);
        }
    }

    /**
     * Uses the default locale and time zone, so the day boundary follows the device's local time.
     */
    public static String formatDate(String format) {
        Calendar c = Calendar.getInstance();
        return new SimpleDateFormat(format).format(c.getTime());
    }
    

    @Override
    public void onDestroy() {
        super.onDestroy();
        MiHomeLogger.info(ThreadDebugUtils.getEmptyString());
    }
}
