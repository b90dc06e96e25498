/*
 * Registers a second home activity through Robolectric's package manager shadow and makes it
 * preferred for MAIN with the HOME and DEFAULT categories. The LockHomeKeyActivity static helpers
 * are checked before and after the preference is moved to the launcher component.
 * clearOtherHomePreference is judged by what it starts from a running activity: an intent with the
 * HOME category while the other home is preferred, and nothing once the launcher is preferred.
 */
package com.miui.home.main;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import com.miui.mihome.MiHomeFAQActivity;

/** Another preferred home is found and the home chooser is asked for; with MiHome preferred nothing is done. */
@RunWith(RobolectricTestRunner.class)
public class LockHomeKeyActivityTest {
    @Test
    public void otherPreferredHomeIsClearedThroughTheChooser() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        IntentFilter home = new IntentFilter(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        home.addCategory(Intent.CATEGORY_DEFAULT);
        ComponentName other = new ComponentName("org.example.home", "org.example.home.Home");
        packages.addActivityIfNotPresent(other);
        packages.addIntentFilterForActivity(other, home);
        app.getPackageManager().addPreferredActivity(home, IntentFilter.MATCH_CATEGORY_EMPTY, null, other);

        assertTrue(LockHomeKeyActivity.isOtherHomePreferred(app));
        assertFalse(LockHomeKeyActivity.isLauncherPreferredHome(app));
        // Any set-up activity can serve as the caller; MiHomeFAQActivity is only the host whose
        // started activities are inspected.
        Activity screen = Robolectric.buildActivity(MiHomeFAQActivity.class).setup().get();
        LockHomeKeyActivity.clearOtherHomePreference(screen);
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertTrue(chooser.hasCategory(Intent.CATEGORY_HOME));

        // The other home's preference is removed before the launcher's is added, so only one
        // preferred home is left for the filter.
        app.getPackageManager().clearPackagePreferredActivities("org.example.home");
        app.getPackageManager().addPreferredActivity(home, IntentFilter.MATCH_CATEGORY_EMPTY, null, LockHomeKeyActivity.getLauncherComponent(app));
        assertTrue(LockHomeKeyActivity.isLauncherPreferredHome(app));
        assertFalse(LockHomeKeyActivity.isOtherHomePreferred(app));
        LockHomeKeyActivity.clearOtherHomePreference(screen);
        // With the launcher preferred, the helper starts no activity and the queue of started
        // activities stays empty.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
