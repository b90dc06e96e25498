package com.android.launcher2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.preference.Preference;

import com.miui.home.lockscreen.LockscreenService;
import com.miui.home.lockscreen.LockscreenSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LockerSettingPreferenceActivityTest {
    @Test
    public void switchesTheLockScreenOffAndChangesItsOptions() {
        Application app = RuntimeEnvironment.getApplication();
        LockerSettingPreferenceActivity activity = Robolectric.buildActivity(LockerSettingPreferenceActivity.class).setup().get();
        Preference enable = activity.findPreference("toggle_enable");
        enable.performClick(activity.getPreferenceScreen());
        assertFalse(LockscreenSettings.isLockscreenEnabled(app));
        assertEquals(LockscreenService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        activity.findPreference("fullscreen").performClick(activity.getPreferenceScreen());
        assertTrue(LockscreenSettings.isFullscreenEnabled(app));
    }
}
