package selterix.advertisement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.miui.mihome.common.HttpUtils;
import com.miui.mihome2.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stubs.ShellHandlers;
import stubs.StubServer;

/** The ad service's web ad becomes a notification once, which opens the ad page; an app ad is downloaded by AdNotificationReceiver and offered for install. */
@RunWith(RobolectricTestRunner.class)
public class AdUtilsTest {
    @Test
    public void webAdIsNotifiedOnceAndOpensItsPage() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("server", 0).edit().putString(HttpUtils.PREF_SERVER, StubServer.start(0).baseUrl()).commit();
        ShellHandlers.currentAd = "{\"errcode\":0,\"activityState\":1,\"activityId\":7,\"activityType\":1,"
                + "\"activityTitle\":\"Week of themes\",\"activityText\":\"Free themes\",\"activityContent\":\"http://ads.example/welfare\"}";

        AdUtils.sendAdNotification(app);
        AdUtils.sendAdNotification(app);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        // in a channel that exists, which a current platform needs to show it
        assertNotNull(manager.getNotificationChannel(shadowOf(manager).getAllNotifications().get(0).getChannelId()));
        Intent open = shadowOf(shadowOf(manager).getAllNotifications().get(0).contentIntent).getSavedIntent();
        assertEquals(NotificationWebActivity.class.getName(), open.getComponent().getClassName());

        NotificationWebActivity page = Robolectric.buildActivity(NotificationWebActivity.class, open).setup().get();
        String url = shadowOf((WebView) page.findViewById(R.id.welfare_webview)).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://ads.example/welfare?") && url.contains("appType=mihome"));

        // An app ad: its notification asks the receiver to download the app, which is then offered for install.
        ShellHandlers.currentAd = "{\"errcode\":0,\"activityState\":1,\"activityId\":8,\"activityType\":3,"
                + "\"activityTitle\":\"Notes\",\"activityText\":\"Get it\",\"activityContent\":\"http://ads.example/notes.apk\"}";
        AdUtils.sendAdNotification(app);
        Intent download = shadowOf(shadowOf(manager).getAllNotifications().get(0).contentIntent).getSavedIntent();
        // to this app's own receiver, which is not exported: a current platform gives it no broadcast without a package
        assertEquals(app.getPackageName(), download.getPackage());
        AdNotificationReceiver receiver = new AdNotificationReceiver();
        receiver.onReceive(app, download);
        DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals("http://ads.example/notes.apk", shadowOf(shadowOf(downloads).getRequest(receiver.downloadId)).getUri().toString());
        File apk = new File(((AdDownloadReceiver) receiver.downloadReceiver).apkPath);
        apk.getParentFile().mkdirs();
        assertTrue(apk.createNewFile());
        shadowOf(shadowOf(downloads).getRequest(receiver.downloadId)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, receiver.downloadId));
        ShadowLooper.idleMainLooper();
        // as a content address the installer is let read: a file address throws on a current platform
        Intent install = shadowOf((Application) app).getNextStartedActivity();
        assertEquals("content", install.getData().getScheme());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertTrue(apk.delete());
    }
}
