/*
 * Both tests write a lock style zip named lockscreen into ThemeUtils.storageDir, with an
 * advance/config.xml describing its settings, and delete it afterwards. The first builds the
 * settings screen from a Clock category with one Seconds checkbox, flips the checkbox, pauses the
 * screen and reads the saved value back with ConfigManager from the content root. The second opens
 * the theme tabs on the lock styles and expects their menu button to appear and start the settings
 * screen.
 */
package com.android.thememanager.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceGroup;
import android.view.View;

import com.android.thememanager.activity.ThemeTabActivity;
import com.android.thememanager.util.ThemeStorageUtils;
import com.android.thememanager.util.ThemeUtils;
import com.miui.mihome2.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import miui.mihome.app.screenelement.util.ConfigManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** The lock style in use describes its settings; the screen shows them and keeps what is chosen. */
@RunWith(RobolectricTestRunner.class)
public class LockscreenConfigSettingsTest {
    @Test
    public void theStylesSettingIsShownAndTheChoiceKept() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File style = new File(ThemeUtils.storageDir, "lockscreen");
        // Clears any choice saved at the content root by an earlier run, so the checkbox starts
        // from the style's default.
        new File(ThemeStorageUtils.getContentRoot()).delete();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(style))) {
            zip.putNextEntry(new ZipEntry("advance/config.xml"));
            // default="0" makes the checkbox start unchecked; once changed to true it is saved as
            // "1".
            zip.write(("<Config><PreferenceCategory text=\"Clock\">"
                    + "<CheckBox id=\"show_seconds\" text=\"Seconds\" default=\"0\"/>"
                    + "</PreferenceCategory></Config>").getBytes());
        }
        try {
            assertTrue(LockscreenConfigSettings.hasSettings(app));

            ActivityController<LockscreenConfigSettings> screen = Robolectric.buildActivity(LockscreenConfigSettings.class).setup();
            PreferenceGroup clock = (PreferenceGroup) screen.get().getPreferenceScreen().getPreference(0);
            CheckBoxPreference seconds = (CheckBoxPreference) clock.getPreference(0);
            assertEquals("Clock", clock.getTitle());
            assertEquals("Seconds", seconds.getTitle());
            assertFalse(seconds.isChecked());
            // Calls the change listener directly, as a click would; the saved value, not the
            // checkbox, is what the test checks afterwards.
            seconds.getOnPreferenceChangeListener().onPreferenceChange(seconds, Boolean.TRUE);
            // Pausing the screen is what writes the choice to the content root.
            screen.pause();

            ConfigManager saved = new ConfigManager();
            assertTrue(saved.loadFrom(ThemeStorageUtils.getContentRoot()));
            assertEquals("1", saved.getStringValue("show_seconds"));
        } finally {
            // The style stands in the applied theme's folder, which the lock screen's tests read too.
            style.delete();
        }
    }

    /** The lock styles' list shows its settings button when the style in use has settings, and the button opens them. */
    @Test
    public void theLockStylesListOpensTheStylesSettings() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        File style = new File(ThemeUtils.storageDir, "lockscreen");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(style))) {
            // A config with no entries still counts: the button is expected as soon as the style
            // has a config file.
            zip.putNextEntry(new ZipEntry("advance/config.xml"));
            zip.write("<Config/>".getBytes());
        }
        try {
            ActivityController<ThemeTabActivity> tabs = Robolectric.buildActivity(ThemeTabActivity.class,
                    new Intent().putExtra("REQUEST_RESOURCE_TYPE", 4096L)).setup();
            View menu = tabs.get().getSupportFragmentManager().findFragmentByTag("tag-1").getView().findViewById(R.id.fragment_menu);
            // Polls up to 100 rounds of 20 ms, about two seconds, idling the main looper each
            // round until the button becomes visible.
            for (int i = 0; i < 100 && menu.getVisibility() != View.VISIBLE; i++) {
                Thread.sleep(20);
                ShadowLooper.idleMainLooper();
            }
            assertEquals(View.VISIBLE, menu.getVisibility());
            menu.performClick();
            assertEquals(LockscreenConfigSettings.class.getName(),
                    shadowOf(tabs.get()).getNextStartedActivity().getComponent().getClassName());
            // Destroys the tabs activity before the style file is removed.
            tabs.destroy();
        } finally {
            style.delete();
        }
    }
}
