/*
 * Runs RecommendDataManager against a local stub server. The server is pointed at a temporary
 * folder of apk files: one for another package and one named after this app. The test checks that
 * the built show list holds only the package that is not installed.
 */
package com.android.launcher2.mirecommend.model;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.miui.mihome.common.HttpUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class RecommendDataManagerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void showsTheServersAppsThatAreNotInstalled() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        folder.newFile("com.example.notes.apk");
        folder.newFile(context.getPackageName() + ".apk");
        // Points the stub server at the folder of apk files through a system property.
        System.setProperty("stubs.recommend.apps", folder.getRoot().getPath());
        // Started on port 0, with the address then read back through baseUrl rather than fixed.
        StubServer server = StubServer.start(0);
        try {
            // commit writes synchronously, so the server address is stored before the manager
            // reads it.
            context.getSharedPreferences("server", Context.MODE_PRIVATE).edit()
                    .putString(HttpUtils.PREF_SERVER, server.baseUrl()).commit();
            // AsyncTask work then runs inline on the calling thread, so loading completes during
            // startLoading and the looper idle.
            ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
            RecommendDataManager manager = RecommendDataManager.getInstance(context);
            manager.startLoading();
            shadowOf(Looper.getMainLooper()).idle();

            List<String> shown = new ArrayList<>();
            for (Object app : manager.buildShowList()) {
                shown.add(((AppInfo) app).packageName);
            }
            // The file named after this app's own package is dropped as installed, leaving only
            // the other package.
            assertEquals(List.of("com.example.notes"), shown);
        } finally {
            server.stop();
        }
    }
}
