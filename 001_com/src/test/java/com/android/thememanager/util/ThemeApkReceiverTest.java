/*
 * Drives a theme import from the theme app's side. A small .mtz zip is written into the themes
 * directory, and the start broadcast naming it makes the receiver open ThemeImportActivity;
 * creating that activity runs the import. The test polls the main looper until the completion
 * broadcast appears, then feeds that broadcast back to the receiver and checks that the detail
 * screen it opens carries the same local id.
 */
package com.android.thememanager.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.android.thememanager.importer.ImportHandlers;
import com.android.thememanager.importer.ThemeImportHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The theme app hands over its theme file; the home screen imports it and says so. */
@RunWith(RobolectricTestRunner.class)
public class ThemeApkReceiverTest {
    /**
     * Starts a new entry, which also closes the previous one; the last entry is closed when the
     * try-with-resources closes the zip.
     */
    private static void entry(ZipOutputStream zip, String name, String text) throws Exception {
        zip.putNextEntry(new ZipEntry(name));
        zip.write(text.getBytes());
    }

    @Test
    public void aThemeFromTheThemeAppIsImported() throws Exception {
        // With this set, starting an activity not declared in the manifest fails, so each started
        // intent must resolve.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Application app = RuntimeEnvironment.getApplication();
        // Clears the import handler singleton that an earlier test may have left behind.
        ImportHandlers.reset();
        File theme = new File(ThemePaths.themeDirectory, "from_theme_app.mtz");
        theme.getParentFile().mkdirs();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(theme))) {
            // A new version each run, so no earlier import of the same file is found.
            entry(zip, "description.xml", "<theme><title>Blue</title><version>" + System.nanoTime() + "</version></theme>");
            entry(zip, "wallpaper/default_wallpaper.jpg", "picture");
        }

        new ThemeApkReceiver().onReceive(app, new Intent("miui.intent.extra.MIHOME_START_THEME_APK_ACTION")
                .putExtra("theme_name", "from_theme_app.mtz"));
        Intent importing = shadowOf(app).getNextStartedActivity();
        assertEquals(ThemeImportActivity.class.getName(), importing.getComponent().getClassName());
        Robolectric.buildActivity(ThemeImportActivity.class, importing).create();

        Intent done = null;
        // Waits up to 200 rounds of 50 ms, about ten seconds, idling the main looper each round so
        // results posted from the import's work are delivered.
        for (int i = 0; i < 200 && done == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            List<Intent> sent = shadowOf(app).getBroadcastIntents();
            for (Intent intent : sent) {
                if ("miui.intent.extra.MIHOME_THEME_APK_IMPORT_COMPLETED_ACTION".equals(intent.getAction())) {
                    done = intent;
                }
            }
            Thread.sleep(50);
        }
        // If no completion broadcast arrived, done is still null and this line throws.
        assertTrue(done.getBooleanExtra(ThemeImportHandler.resultKey, false));

        // The receiver closes the import screen and shows the imported theme.
        new ThemeApkReceiver().onReceive(app, done);
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals("com.android.thememanager.activity.ThemeDetailActivity", detail.getComponent().getClassName());
        assertEquals(done.getStringExtra(ThemeImportHandler.localIdKey), detail.getStringExtra(ThemeImportHandler.localIdKey));
        assertTrue(detail.getStringExtra(ThemeImportHandler.localIdKey).length() > 0);
        assertTrue(shadowOf(app).getNextStartedActivity().getBooleanExtra("ImportComplete", false));
    }
}
