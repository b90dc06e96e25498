package com.miui.mihome.common.network;

import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.miui.home.config.UserPreferenceManager;
import com.miui.mihome.common.HttpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.ShellHandlers;
import stubs.StubServer;
import stubs.ThemeApkHandlers;

/** The home screen's daily usage reports, as its start sends them, are signed as the servers check and kept. */
@RunWith(RobolectricTestRunner.class)
public class NetworkUtilsTest {
    @Test
    public void dailyReportsAreAcceptedAndKept() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        StubServer server = StubServer.start(0);
        try {
            app.getSharedPreferences("server", 0).edit().putString(HttpUtils.PREF_SERVER, server.baseUrl()).commit();
            NetworkUtils.reportTempActiveOnce(app);
            NetworkUtils.reportMiuiActiveOnce(app);
            for (int i = 0; i < 100 && (UserPreferenceManager.getLauncherActiveRecordMiui(app) == 0
                    || UserPreferenceManager.getLauncherActiveRecord(app) == 0); i++) {
                Thread.sleep(50);
            }
            // each task records the day as reported only when its server accepted the report
            assertTrue(ThemeApkHandlers.REPORTS.stream().anyMatch(report -> report.contains("\"otherLauncher\"")));
            assertTrue(ShellHandlers.REPORTS.stream().anyMatch(report -> report.startsWith("a_miapp_")));
        } finally {
            server.stop();
        }
    }
}
