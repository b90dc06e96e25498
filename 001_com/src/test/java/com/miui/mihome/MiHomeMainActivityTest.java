/*
 * Runs MiHomeMainActivity with AsyncTask work held in a PausedExecutorService, so the test decides
 * when background steps run. It then checks that the launcher was started, the first-run flag
 * cleared and the default wallpaper written to the theme dir. Next it starts HomeKeyActivity.
 * Finally it makes another home activity preferred and follows Launcher to the nodisplay partner,
 * and from there to the chooser intent.
 */
package com.miui.mihome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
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

/** The first start shows the splash, unpacks and applies the built-in theme, then hands over to the launcher; the home key goes there next, through the partner while another home is preferred. */
@RunWith(RobolectricTestRunner.class)
public class MiHomeMainActivityTest {
    @Test
    public void firstStartPreparesAndStartsLauncher() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MiHomeApplication);
        PausedExecutorService tasks = new PausedExecutorService();
        // With AsyncTasks routed to the paused executor, none of them run until runAll, so the
        // first-run work cannot finish before the loop below drives it.
        ShadowPausedAsyncTask.overrideExecutor(tasks);
        assertTrue(AppUtils.isFirstRun(RuntimeEnvironment.getApplication()));

        MiHomeMainActivity activity = Robolectric.buildActivity(MiHomeMainActivity.class).setup().get();
        // Each round runs the queued background work and then the main-thread callbacks it posted,
        // which can queue more tasks; three rounds are allowed for that chain.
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
        // HomeKeyActivity starts exactly one activity here, the launcher.
        assertNull(shadowOf(home).getNextStartedActivity());

        // With another home preferred, the launcher goes through the partner, which asks for the home chooser and comes back.
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_HOME);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        ComponentName other = new ComponentName("org.example.home", "org.example.home.Home");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(other);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(other, filter);
        activity.getPackageManager().addPreferredActivity(filter, IntentFilter.MATCH_CATEGORY_EMPTY, null, other);
        // Only create() is run, and the redirect to the partner happens there while the other home
        // is preferred.
        Launcher launcher = Robolectric.buildActivity(Launcher.class).create().get();
        Intent partner = shadowOf(launcher).getNextStartedActivity();
        assertEquals(MiHomeLauncherNodisplayPartner.class.getName(), partner.getComponent().getClassName());
        MiHomeLauncherNodisplayPartner shown = Robolectric.buildActivity(MiHomeLauncherNodisplayPartner.class, partner).create().get();
        // The partner starts two activities in order: first one with start_from_partner set to
        // true, then the intent with the HOME category.
        assertTrue(shadowOf(shown).getNextStartedActivity().getBooleanExtra("start_from_partner", false));
        assertTrue(shadowOf(shown).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
    }
}
