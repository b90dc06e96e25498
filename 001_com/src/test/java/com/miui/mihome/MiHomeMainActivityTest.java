package com.miui.mihome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.launcher2.Launcher;
import com.miui.home.config.StorageUtils;
import com.miui.home.util.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;

/** Job 1: the first start shows the splash, unpacks and applies the built-in theme, then hands over to the launcher; the home key goes there next. */
@RunWith(RobolectricTestRunner.class)
public class MiHomeMainActivityTest {
    @Test
    public void firstStartPreparesAndStartsLauncher() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MiHomeApplication);
        PausedExecutorService tasks = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(tasks);
        assertTrue(AppUtils.isFirstRun(RuntimeEnvironment.getApplication()));

        MiHomeMainActivity activity = Robolectric.buildActivity(MiHomeMainActivity.class).setup().get();
        for (int i = 0; i < 3; i++) {
            tasks.runAll();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Launcher.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertFalse(AppUtils.isFirstRun(activity));
        assertTrue(new File(StorageUtils.getThemeDir(), "wallpaper/default_wallpaper.jpg").isFile());

        HomeKeyActivity home = Robolectric.buildActivity(HomeKeyActivity.class).setup().get();
        assertEquals(Launcher.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
