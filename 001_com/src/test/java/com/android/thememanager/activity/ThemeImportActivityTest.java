/*
 * Imports one .mtz through the import screen's batch start. The test writes a minimal theme file
 * into the theme folder, then opens the phone's theme list, which begins the handler's scan pass.
 * It opens ThemeImportActivity from the import button on the list's first row and selects the
 * start menu item. It then polls ThemeImportHandler until the file counts as imported. Before
 * cleanup it waits for the import state to drop to 0, so the batch is not still running when
 * another test imports.
 */
package com.android.thememanager.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.android.thememanager.importer.ImportHandlers;
import com.android.thememanager.importer.ThemeImportHandler;
import com.android.thememanager.util.ThemePaths;
import com.miui.mihome2.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** "Import from storage" on the phone's themes: the batch import takes the .mtz files found there. */
@RunWith(RobolectricTestRunner.class)
public class ThemeImportActivityTest {
    @Test
    public void batchImportTakesTheThemeFilesInStorage() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ImportHandlers.reset();
        // The nanoTime suffix keeps the file name unique across runs; the description carries only
        // a title.
        File theme = new File(ThemePaths.themeDirectory, "stored" + System.nanoTime() + ".mtz");
        theme.getParentFile().mkdirs();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(theme))) {
            zip.putNextEntry(new ZipEntry("description.xml"));
            zip.write("<theme><title>Stored</title></theme>".getBytes());
        }
        // The finally block deletes the theme file even when an assertion or a wait fails.
        try {
            ActivityController<ThemeTabActivity> tabs = Robolectric.buildActivity(ThemeTabActivity.class).setup();
            ThemeImportHandler handler = ThemeImportHandler.getInstance();
            tabs.get().findViewById(R.id.resource_switcher_btn).performClick();
            // the phone's list starts an import pass, whose scan finds the file
            for (int i = 0; i < 100 && handler.getBatchProgress() == 0; i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
            }
            ListView list = (ListView) tabs.get().findViewById(android.R.id.list);
            // Row 0 is built straight from the adapter. Clicking its import button starts
            // ThemeImportActivity, which is picked up as the next started activity.
            list.getAdapter().getView(0, null, list).findViewById(R.id.local_resource_button).performClick();
            ActivityController<ThemeImportActivity> importer = Robolectric.buildActivity(ThemeImportActivity.class,
                    shadowOf(tabs.get()).getNextStartedActivity()).setup();

            // The menu item is selected by the id R.string.theme_import_oper_start.
            shadowOf(importer.get()).clickMenuItem(R.string.theme_import_oper_start);
            for (int i = 0; i < 100 && !handler.isAlreadyImported(theme.getPath()); i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
            }
            assertTrue(handler.isAlreadyImported(theme.getPath()));
            // the batch goes on with the other files in storage; the next import waits for it
            for (int i = 0; i < 200 && handler.getImportState() != 0; i++) {
                Thread.sleep(50);
            }
            importer.destroy();
            tabs.destroy();
        } finally {
            theme.delete();
        }
    }
}
