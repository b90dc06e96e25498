/*
 * Checks ThemeUtils.setRingtone in both modes of RingtoneTabActivity, with a small media provider
 * registered under the media authority. Opened as a ringtone picker, the activity hands the sound
 * back as its result and finishes without recording a theme path. Opened from the main action, it
 * stays open, makes the sound the system default and records it as the notification theme path.
 */
package com.android.thememanager.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.android.thememanager.activity.RingtoneTabActivity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ThemeUtilsTest {
    /** The media store's audio rows, as far as registering and playing a sound needs them. */
    public static class AudioStore extends ContentProvider {
        /**
         * Path from the last inserted row's _data; openFile reads it, so a file can only be opened
         * after an insert.
         */
        public String data;

        public boolean onCreate() { return true; }
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) { return null; }
        public String getType(Uri uri) { return "audio/mpeg"; }
        /**
         * Every insert gets row id 1, so each inserted sound resolves to the same URI.
         */
        public Uri insert(Uri uri, ContentValues values) {
            data = values.getAsString("_data");
            return ContentUris.withAppendedId(uri, 1);
        }
        public int delete(Uri uri, String selection, String[] args) { return 0; }
        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            return ParcelFileDescriptor.open(new File(data), ParcelFileDescriptor.MODE_READ_ONLY);
        }
    }

    /**
     * ResourceTypeUtil is initialised with the new activity before setRingtone is called on it.
     */
    private Activity start(String action) {
        Activity activity = Robolectric.buildActivity(RingtoneTabActivity.class, new Intent(action)).create().get();
        ResourceTypeUtil.initialize(activity);
        return activity;
    }

    @Test
    public void aPickedSoundGoesBackToTheCallerAndASettingOneBecomesTheDefault() throws Exception {
        Robolectric.setupContentProvider(AudioStore.class, "media");
        File sound = File.createTempFile("bell_&_1", ".mp3");

        Activity picker = start("android.intent.action.RINGTONE_PICKER");
        // Type 1 is RingtoneManager.TYPE_RINGTONE and type 2 below is TYPE_NOTIFICATION.
        assertTrue(ThemeUtils.setRingtone(picker, 1, sound.getPath()));
        assertTrue(picker.isFinishing());
        // -1 is Activity.RESULT_OK.
        assertEquals(-1, shadowOf(picker).getResultCode());
        assertNotNull(shadowOf(picker).getResultIntent().getParcelableExtra("android.intent.extra.ringtone.PICKED_URI"));
        assertNull(ThemeUtils.getThemePath("ringtone"));

        Activity settings = start(Intent.ACTION_MAIN);
        assertTrue(ThemeUtils.setRingtone(settings, 2, sound.getPath()));
        assertTrue(!settings.isFinishing());
        Uri picked = RingtoneManager.getActualDefaultRingtoneUri(settings, 2);
        assertNotNull(picked);
        assertEquals(sound.getPath(), ThemeUtils.getThemePath("notification"));
    }
}
