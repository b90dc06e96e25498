package com.miui.mihome.versioncheck;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.miui.mihome.common.HttpUtils;
import com.miui.mihome2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stubs.ShellHandlers;
import stubs.StubServer;

/** Job 2: the daily check asks the update server, notifies of the newer version, and its screen shows the notes. */
@RunWith(RobolectricTestRunner.class)
public class GrayVersionCheckerServiceTest {
    @Test
    public void newerVersionIsNotifiedAndShown() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("server", 0).edit().putString(HttpUtils.PREF_SERVER, StubServer.start(0).baseUrl()).commit();
        ShellHandlers.latestVersion = 1000;
        ShellHandlers.latestRemark = "Faster folders";

        Robolectric.setupService(GrayVersionCheckerService.class).onHandleIntent(new Intent());
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        Intent shown = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(GrayVersionCheckerActivity.class.getName(), shown.getComponent().getClassName());

        GrayVersionCheckerActivity activity = Robolectric.buildActivity(GrayVersionCheckerActivity.class, shown).setup().get();
        for (int i = 0; i < 100 && ((TextView) activity.findViewById(R.id.desc_textview)).getText().length() == 0; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("Faster folders", ((TextView) activity.findViewById(R.id.desc_textview)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_ok).getVisibility());
    }
}
