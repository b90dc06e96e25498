/*
 * Builds a temporary theme archive with a description and one entry named for the home screen,
 * starts ApplyThemeForScreenshot with its path, and polls until the activity finishes. It then
 * checks the RESULT_OK intent and that the home-screen entry's bytes were written to the
 * launcher's data path. It also checks the two started activities in order, building and
 * destroying the theme manager from its intent. The archive and the unzip folder's parent are
 * removed whether or not the checks pass.
 */
package com.android.thememanager.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.android.launcher2.Launcher;
import com.android.thememanager.util.ThemeResourceMapping;
import com.miui.home.main.ThemeManagerMainActivity;
import com.android.thememanager.importer.ImportHandlers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import miui.mihome.task.FileHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * A caller names a theme file; the screen applies its parts, hands back what the theme is and, as
 * the theme holds a home screen, restarts the theme manager and the home screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ApplyThemeForScreenshotTest {
    @Test
    public void appliesTheThemeFileItIsGiven() throws Exception {
        // Starting an undeclared activity now throws, so both restart targets must be declared in
        // the manifest.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // Resets the shared import handlers, so state left by other tests does not carry over.
        ImportHandlers.reset();
        File theme = File.createTempFile("shot", ".mtz");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(theme))) {
            zip.putNextEntry(new ZipEntry("description.xml"));
            zip.write("<theme><title>Shot</title><uiVersion>2</uiVersion></theme>".getBytes());
            zip.putNextEntry(new ZipEntry("com.miui.home"));
            zip.write("launcher".getBytes());
        }
        // The theme file is passed through the path extra.
        ActivityController<ApplyThemeForScreenshot> controller = Robolectric.buildActivity(ApplyThemeForScreenshot.class,
                new Intent().putExtra("path", theme.getPath())).setup();
        Activity activity = controller.get();
        try {
            // Polls up to 100 times at 50 ms, about five seconds, running main-looper work between
            // sleeps, until the activity finishes.
            for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
            }
            assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
            Intent result = shadowOf(activity).getResultIntent();
            assertEquals("Shot", result.getStringExtra("title"));
            assertEquals(16384L, result.getLongExtra("flag", 0));
            // The entry's content, launcher, must be what sits at the data path the mapping gives
            // for the name launcher.
            assertEquals("launcher", new String(Files.readAllBytes(new File(ThemeResourceMapping.getDataPathByName("launcher")).toPath())));
            // a new home screen restarts the home screen, and the theme manager before it
            assertEquals(Launcher.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            Intent manager = shadowOf(activity).getNextStartedActivity();
            assertEquals(ThemeManagerMainActivity.class.getName(), manager.getComponent().getClassName());
            // Building the theme manager from the started intent shows that the intent resolves to
            // a working activity; it is destroyed right away.
            Robolectric.buildActivity(ThemeManagerMainActivity.class, manager).setup().destroy();
        } finally {
            theme.delete();
            // Removes the parent of the unzip folder, not only the folder itself.
            FileHelper.deleteRecursively(new File(ApplyThemeForScreenshot.UNZIP_FOLDER).getParentFile());
        }
    }
}
