package com.android.launcher2.gadget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.launcher2.Launcher;
import com.android.launcher2.mirecommend.model.RecommendDataManager;
import com.android.launcher2.mirecommend.view.MiRecommendView;
import com.miui.mihome.common.HttpUtils;
import com.miui.mihome.MiHomeMainActivity;
import com.miui.mihome2.R;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import stubs.StubServer;

/** The gadgets as the launcher places them (GadgetFactory) and as a tap uses them. */
@RunWith(RobolectricTestRunner.class)
public class GadgetClickTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** The app's start: the first run's set-up screen hands over to the launcher. */
    private static Launcher start() throws InterruptedException {
        MiHomeMainActivity main = Robolectric.buildActivity(MiHomeMainActivity.class).setup().get();
        Intent next = null;
        for (int i = 0; i < 200 && next == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            next = shadowOf(main).getNextStartedActivity();
        }
        return Robolectric.buildActivity(Launcher.class, next).setup().get();
    }

    private static View place(Launcher launcher, int id) {
        Gadget gadget = GadgetFactory.createGadgetView(launcher, GadgetFactory.createGadgetInfo(id), launcher.getDragLayer(), 0);
        gadget.onCreate();
        return (View) gadget;
    }

    @Test
    public void oneKeyLockOffersTheBundledLockerWhenItIsMissing() throws Exception {
        Launcher launcher = start();
        place(launcher, 12).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent install = shadowOf(launcher).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void memoryCleanAsksTheTaskManagerToClear() throws Exception {
        Launcher launcher = start();
        place(launcher, 11).findViewById(R.id.progressBar).performClick();
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent clear = sent.get(sent.size() - 1);
        assertEquals("com.android.mihome.taskmanager.Clear", clear.getAction());
        assertEquals(launcher.getPackageName(), clear.getPackage());
    }

    @Test
    public void recommendedAppsShowTheServersApps() throws Exception {
        folder.newFile("com.example.notes.apk");
        folder.newFile(RuntimeEnvironment.getApplication().getPackageName() + ".apk");
        System.setProperty("stubs.recommend.apps", folder.getRoot().getPath());
        StubServer server = StubServer.start(0);
        try {
            RuntimeEnvironment.getApplication().getSharedPreferences("server", 0).edit()
                    .putString(HttpUtils.PREF_SERVER, server.baseUrl()).commit();
            Launcher launcher = start();
            ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
            RecommendDataManager.getInstance(launcher).startLoading();
            ShadowLooper.idleMainLooper();

            place(launcher, 16).performClick();
            ShadowLooper.idleMainLooper();
            ViewGroup layer = launcher.getDragLayer();
            MiRecommendView shown = (MiRecommendView) layer.getChildAt(layer.getChildCount() - 1);
            // The installed app (this one) is not offered.
            ViewGroup grid = (ViewGroup) shown.findViewById(R.id.recommend_content);
            assertEquals(1, ((android.widget.AdapterView<?>) grid).getAdapter().getCount());
            assertEquals("notes", ((TextView) grid.findViewById(R.id.icon_title)).getText().toString());
        } finally {
            server.stop();
        }
    }
}
