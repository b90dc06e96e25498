/*
 * Checks, by suffix only, the data path each theme component name maps to, since the prefix
 * depends on the storage root, and checks the lock style's module flag.
 */
package com.android.thememanager.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ThemeResourceMappingTest {
    @Test
    public void eachComponentMapsToTheFileItReplaces() {
        assertTrue(ThemeResourceMapping.getDataPathByName("lockscreen").endsWith("/lock_wallpaper"));
        assertTrue(ThemeResourceMapping.getDataPathByName("lockstyle").endsWith("/lockscreen"));
        assertTrue(ThemeResourceMapping.getDataPathByName("alarm").endsWith("/ringtones/alarm.mp3"));
        assertTrue(ThemeResourceMapping.getDataPathByName("statusbar").endsWith("/com.android.systemui"));
        // 4096 is the same value LockscreenConfigSettingsTest passes as the requested resource
        // type to open the lock styles.
        assertEquals(4096L, ModulesFlagHelper.getModuleFlag("lockstyle"));
    }
}
