/*
 * Writes a 100-byte sound file under the resource ringtone folder and installs the audio store
 * fake as the media provider. It then opens RingtoneTabActivity once per ringtone type, picks the
 * sound's row on the tab for that type and confirms, expecting the file's URI back. Next it opens
 * the picker that RingtoneSettingPreferenceActivity starts for alarm settings. Clicking the same
 * row there must insert the file's path into the store and make the store's first media URI the
 * default alarm. rowOf switches the screen and polls the tab's adapter for the row.
 */
package com.android.thememanager.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.launcher2.RingtoneSettingPreferenceActivity;
import com.android.thememanager.util.ThemeUtilsTest;
import com.miui.mihome2.R;
import com.android.thememanager.importer.ImportHandlers;

import java.io.File;
import java.nio.file.Files;

import miui.mihome.resourcebrowser.ResourcePaths;
import miui.mihome.resourcebrowser.activity.ResourceListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * A sound in the ringtone folder: each RINGTONE_PICKER type lists it under "Mine" and hands it
 * back; from the launcher's sound settings, the alarm's "Mine" tab makes it the default alarm.
 */
@RunWith(RobolectricTestRunner.class)
public class RingtoneTabActivityTest {
    @Test
    public void aSoundInStorageIsPickedForEachTypeAndBecomesTheDefaultAlarm() throws Exception {
        // Starting an undeclared activity throws, so the picker that the settings screen starts
        // must be declared.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ImportHandlers.reset();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // setupContentProvider returns the installed provider, which lets the test read what was
        // written to it.
        ThemeUtilsTest.AudioStore store = Robolectric.setupContentProvider(ThemeUtilsTest.AudioStore.class, "media");
        // nanoTime in the name keeps the file distinct from any left by an earlier run.
        File sound = new File(ResourcePaths.miuiDir + "ringtone/", "bell" + System.nanoTime() + ".mp3");
        sound.getParentFile().mkdirs();
        Files.write(sound.toPath(), new byte[100]);
        try {
            int[] types = { RingtoneManager.TYPE_RINGTONE, RingtoneManager.TYPE_NOTIFICATION, RingtoneManager.TYPE_ALARM };
            // The tab index follows the order of types (ringtone 0, notification 1, alarm 2), and
            // rowOf looks up the fragment by that index.
            for (int tab = 0; tab < types.length; tab++) {
                RingtoneTabActivity picker = Robolectric.buildActivity(RingtoneTabActivity.class, new Intent(
                        "android.intent.action.RINGTONE_PICKER").putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, types[tab])).setup().get();
                rowOf(picker, tab, sound).performClick();
                // button1 in the action bar's custom view confirms the pick and sets the result.
                picker.getActionBar().getCustomView().findViewById(android.R.id.button1).performClick();
                assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
                assertEquals(Uri.fromFile(sound), shadowOf(picker).getResultIntent().getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI));
            }

            RingtoneSettingPreferenceActivity settings = Robolectric.buildActivity(RingtoneSettingPreferenceActivity.class).setup().get();
            // Clicking the alarm preference starts the picker; that recorded intent is then used
            // to build it.
            settings.onPreferenceClick(settings.findPreference("key_alarm_settings"));
            RingtoneTabActivity alarms = Robolectric.buildActivity(RingtoneTabActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
            // Index 2 is the alarm tab, matching its place in the types array.
            rowOf(alarms, 2, sound).performClick();
            // The store's data holds the sound's path, so the click inserted the file into the
            // media store.
            assertEquals(sound.getPath(), store.data);
            // The default alarm points at row 1 of the internal audio table handed out by the fake
            // store.
            assertEquals(Uri.parse("content://media/internal/audio/media/1"), RingtoneManager.getActualDefaultRingtoneUri(alarms, RingtoneManager.TYPE_ALARM));
        } finally {
            sound.delete();
        }
    }

    /** Turns the screen to "Mine" and waits for the tab's row that shows the sound. */
    private static View rowOf(RingtoneTabActivity activity, int tab, File sound) throws InterruptedException {
        activity.findViewById(R.id.resource_switcher_btn).performClick();
        // Each tab's fragment is tagged tag- followed by its index.
        ResourceListFragment list = (ResourceListFragment) activity.getSupportFragmentManager().findFragmentByTag("tag-" + tab);
        // Polls up to 100 times at 50 ms, rebuilding each adapter row with getView and no parent.
        // It returns the second child of the first row whose text1 equals the sound's file name.
        for (int wait = 0; wait < 100; wait++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            for (int i = 0; i < list.adapter.getCount(); i++) {
                View row = ((ViewGroup) list.adapter.getView(i, null, null)).getChildAt(1);
                if (sound.getName().equals(((TextView) row.findViewById(android.R.id.text1)).getText().toString())) {
                    return row;
                }
            }
        }
        // If no matching row appears within about five seconds, the test fails and names the
        // sound's path.
        throw new AssertionError("no row for " + sound);
    }
}
