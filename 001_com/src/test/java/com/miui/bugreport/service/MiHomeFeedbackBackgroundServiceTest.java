/*
 * Saves a feedback draft, zips it into the outbox, and points the app's server setting at a local
 * stub server. A connectivity change broadcast makes the network receiver start the background
 * service. The test runs that service with the started intent and polls until the outbox is empty,
 * then checks that the stub server received the description.
 */
package com.miui.bugreport.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.miui.bugreport.report.BugReport;
import com.miui.bugreport.report.BugReportUtils;
import com.miui.mihome.MiHomeFAQActivity;
import com.miui.mihome.common.HttpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.Arrays;

import stubs.ShellHandlers;
import stubs.StubServer;

/** With a network again, the outbox's feedback is sent to the feedback server and leaves the outbox. */
@RunWith(RobolectricTestRunner.class)
public class MiHomeFeedbackBackgroundServiceTest {
    @Test
    public void networkChangeSendsTheOutbox() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The server address comes from this shared preference, so the upload goes to the stub
        // server.
        app.getSharedPreferences("server", 0).edit().putString(HttpUtils.PREF_SERVER, StubServer.start(0).baseUrl()).commit();
        BugReportUtils.init(app);
        BugReport report = BugReport.create(Robolectric.buildActivity(MiHomeFAQActivity.class).setup().get(), 1);
        report.setDescription("dock icons vanish");
        report.save();
        BugReportUtils.zipFiles(Arrays.asList(new File(BugReportUtils.getDraftDir()).listFiles()),
                new File(BugReportUtils.getOutboxDir(), "1.zip"));

        new NetworkChangeReceiver().onReceive(app, new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        Intent command = shadowOf(app).getNextStartedService();
        // Creates the service with the very intent the receiver started and delivers it as a start
        // command.
        Robolectric.buildService(MiHomeFeedbackBackgroundService.class, command).create().startCommand(0, 1);
        // Polls up to 200 rounds of 20 ms, about four seconds, idling the main looper each round.
        for (int i = 0; i < 200 && BugReportUtils.countOutbox() > 0; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(0, BugReportUtils.countOutbox());
        assertEquals("dock icons vanish", ShellHandlers.FEEDBACK.get(ShellHandlers.FEEDBACK.size() - 1));
    }
}
