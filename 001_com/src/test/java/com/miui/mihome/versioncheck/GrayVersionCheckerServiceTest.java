/*
 * Drives the update check end to end against a local StubServer. The server's URL is saved in the
 * "server" preferences, the stub's version, remark and package bytes are set, and the boot
 * receiver's alarm intent is fed straight into the service. The single notification's content
 * intent opens GrayVersionCheckerActivity, whose description text is polled until it fills.
 * Pressing OK queues a DownloadManager request; the test fetches its URL itself, marks it
 * successful and broadcasts completion, after which the app starts an install intent for the saved
 * file.
 */
package com.miui.mihome.versioncheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.miui.mihome.common.HttpUtils;
import com.miui.mihome2.R;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stubs.ShellHandlers;
import stubs.StubServer;

/** The daily check (scheduled at boot) asks the update server, notifies of the newer version, its screen shows the notes, downloads the package and offers its install. */
@RunWith(RobolectricTestRunner.class)
public class GrayVersionCheckerServiceTest {
    @Test
    public void newerVersionIsNotifiedAndShown() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("server", 0).edit().putString(HttpUtils.PREF_SERVER, StubServer.start(0).baseUrl()).commit();
        // The test expects version 1000 to count as newer than the running app, so the check posts
        // a notification.
        ShellHandlers.latestVersion = 1000;
        ShellHandlers.latestRemark = "Faster folders";
        ShellHandlers.latestApk = new byte[] {80, 75, 3, 4};

        new StartupReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // The boot receiver is expected to schedule an alarm. Its PendingIntent's saved intent is
        // used to run the service instead of waiting for the alarm to fire.
        Intent daily = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
        // onHandleIntent is called directly, so the check runs synchronously on the test thread
        // before the notification is read.
        Robolectric.setupService(GrayVersionCheckerService.class).onHandleIntent(daily);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        Intent shown = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(GrayVersionCheckerActivity.class.getName(), shown.getComponent().getClassName());

        GrayVersionCheckerActivity activity = Robolectric.buildActivity(GrayVersionCheckerActivity.class, shown).setup().get();
        // The notes arrive after setup, so the description is polled up to 100 times, 20 ms apart,
        // draining the main looper each time.
        for (int i = 0; i < 100 && ((TextView) activity.findViewById(R.id.desc_textview)).getText().length() == 0; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("Faster folders", ((TextView) activity.findViewById(R.id.desc_textview)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_ok).getVisibility());

        // The button hands the package to the download service (fetched here as it would); then the install is offered.
        activity.findViewById(R.id.btn_ok).performClick();
        // updateChecker.downloadId is the id returned by the click's enqueue; the shadow download
        // manager holds the request under that id.
        DownloadManager.Request request = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE)).getRequest(activity.updateChecker.downloadId);
        File apk = new File(GrayUpdateChecker.DOWNLOAD_PATH);
        try (InputStream in = new URL(shadowOf(request).getUri().toString()).openStream()) {
            // REPLACE_EXISTING lets the copy overwrite a file already at DOWNLOAD_PATH.
            Files.copy(in, apk.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // The status is set before the broadcast so that the app, on receiving it, finds the
        // request finished; the extra id picks that request.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, activity.updateChecker.downloadId));
        ShadowLooper.idleMainLooper();
        Intent install = shadowOf((Application) app).getNextStartedActivity();
        assertEquals(Uri.fromFile(apk), install.getData());
        // The package is removed so that it does not remain at DOWNLOAD_PATH for later tests.
        assertTrue(apk.delete());
    }
}
