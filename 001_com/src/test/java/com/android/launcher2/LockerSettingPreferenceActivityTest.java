/*
 * Robolectric test of the lock screen settings screen, driving each preference by clicking it. The
 * style entry's started intent is built into a MainActivity, which must forward to the theme tabs
 * and finish. The enable toggle must turn the lock screen off and stop its service, and the
 * fullscreen entry must turn that option on.
 */
package com.android.launcher2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.preference.Preference;

import com.android.thememanager.activity.ThemeTabActivity;
import com.miui.home.lockscreen.LockscreenService;
import com.miui.home.lockscreen.LockscreenSettings;
import com.miui.home.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LockerSettingPreferenceActivityTest {
    @Test
    public void opensTheLockStyleSwitchesTheLockScreenOffAndChangesItsOptions() {
        Application app = RuntimeEnvironment.getApplication();
        // With this check on, starting an activity the manifest does not declare fails, so each
        // forwarding intent must resolve.
        shadowOf(app).checkActivities(true);
        LockerSettingPreferenceActivity activity = Robolectric.buildActivity(LockerSettingPreferenceActivity.class).setup().get();
        // Lock style opens the entry that forwards to the theme manager's tabs.
        activity.findPreference("locker_style_settings").performClick(activity.getPreferenceScreen());
        Intent style = shadowOf(activity).getNextStartedActivity();
        // Building MainActivity from the captured intent runs its own forwarding.
        MainActivity entry = Robolectric.buildActivity(MainActivity.class, style).setup().get();
        assertEquals(ThemeTabActivity.class.getName(), shadowOf(entry).getNextStartedActivity().getComponent().getClassName());
        assertTrue(entry.isFinishing());
        Preference enable = activity.findPreference("toggle_enable");
        enable.performClick(activity.getPreferenceScreen());
        // One click must leave the lock screen disabled, so this expects it enabled at setup.
        assertFalse(LockscreenSettings.isLockscreenEnabled(app));
        // The stop is recorded on the application's shadow.
        assertEquals(LockscreenService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        activity.findPreference("fullscreen").performClick(activity.getPreferenceScreen());
        assertTrue(LockscreenSettings.isFullscreenEnabled(app));
    }
}
