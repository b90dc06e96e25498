/*
 * Drives one theme end to end through the theme manager screens under Robolectric. writeTheme
 * builds a .mtz zip in the theme folder, and ThemeImportHandler imports it while the test polls
 * for completion. The test then finds the theme by title in the phone's list and opens its detail
 * screen. From there the component screen applies a partial selection, and the detail screen's
 * Apply adds the rest and starts the home screen and then the theme manager. Each wait on
 * background work is a polling loop built on idle(), capped at 100 rounds of about 50 ms.
 */
package com.android.thememanager.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.util.Pair;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.android.launcher2.Launcher;
import com.android.thememanager.importer.ImportHandlers;
import com.android.thememanager.importer.ThemeImportHandler;
import com.android.thememanager.util.ThemePaths;
import com.android.thememanager.util.ThemeResourceMapping;
import com.miui.home.main.ThemeManagerMainActivity;
import com.miui.mihome2.R;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import miui.mihome.resourcebrowser.activity.ResourceListFragment;
import miui.mihome.resourcebrowser.model.Resource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * A theme on the phone: its detail screen opens from the list; the component screen applies the
 * parts left selected, and Apply puts the whole theme where the home screen reads it and restarts
 * the theme manager and the home screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ThemeDetailActivityTest {
    @Test
    public void partsAndThenTheWholeThemeAreApplied() throws Exception {
        // With checkActivities(true), starting an activity that the manifest does not declare
        // throws, so every Intent started below must resolve.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // Resets the shared import handlers before this test imports anything, as the other import
        // tests also do.
        ImportHandlers.reset();
        // The nanoTime suffix gives a title that no earlier run left in the theme folder, so the
        // title match below can only hit this file.
        String title = "local" + System.nanoTime();
        File theme = writeTheme(title, "statusbar");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ActivityController<ThemeTabActivity> tabs = Robolectric.buildActivity(ThemeTabActivity.class).setup();
        // The import completes off the test thread, so the loop below polls isAlreadyImported for
        // up to 100 × 50 ms; running out of time does not fail here, only a later step can.
        ThemeImportHandler.getInstance().importFromSdcard(RuntimeEnvironment.getApplication(), theme.getPath(), false);
        for (int i = 0; i < 100 && !ThemeImportHandler.getInstance().isAlreadyImported(theme.getPath()); i++) {
            Thread.sleep(50);
        }
        // Clicking the switcher and then idling the main looper lets the fragment change run, so
        // findFragmentByTag("tag-0") returns the phone's list.
        tabs.get().findViewById(R.id.resource_switcher_btn).performClick();
        ShadowLooper.idleMainLooper();
        ResourceListFragment mine = (ResourceListFragment) tabs.get().getSupportFragmentManager().findFragmentByTag("tag-0");
        ActivityController<ThemeDetailActivity> detail = null;
        // The list fills in the background, so each round idles and then scans every row of group
        // 0 for the title. On a match, openDetail starts the detail activity, which is built from
        // the Intent the shadow recorded, and setting detail ends the loop.
        for (int i = 0; i < 100 && detail == null; i++) {
            idle();
            for (int row = 0; row < mine.adapter.getGroupSize(0); row++) {
                if (title.equals(((Resource) mine.adapter.getItemAt(row, 0)).getTitle())) {
                    mine.openDetail(new Pair(row, 0));
                    detail = Robolectric.buildActivity(ThemeDetailActivity.class, shadowOf(tabs.get()).getNextStartedActivity()).setup();
                }
            }
        }

        // the component screen, with the icons unticked
        detail.get().findViewById(R.id.magicButton).performClick();
        // The component screen is built from the Intent that the magicButton click started.
        ActivityController<ThemeComponentApplyActivity> parts = Robolectric.buildActivity(ThemeComponentApplyActivity.class,
                shadowOf(detail.get()).getNextStartedActivity()).setup();
        GridView grid = (GridView) parts.get().findViewById(R.id.componentGrid);
        // getView with a null convertView builds each cell fresh, so clicking a cell reaches that
        // cell's own click handling.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View cell = grid.getAdapter().getView(i, null, grid);
            // Only the cell titled with the string ThemeResourceMapping maps from flag 8L is
            // clicked. The assertFalse on the icons file below shows that cell is left out of what
            // Apply applies.
            if (parts.get().getString(ThemeResourceMapping.getTitleResByFlag(8L)).equals(((TextView) cell.findViewById(R.id.title)).getText().toString())) {
                cell.performClick();
            }
        }
        parts.get().findViewById(R.id.applyButton).performClick();
        // getDataPathByName gives the files where applied parts land. The status bar file receives
        // the bytes of writeTheme's com.android.systemui entry.
        File statusbar = new File(ThemeResourceMapping.getDataPathByName("statusbar"));
        File icons = new File(ThemeResourceMapping.getDataPathByName("icons"));
        // The apply writes asynchronously, so this loop waits until the status bar file has
        // content.
        for (int i = 0; i < 100 && statusbar.length() == 0; i++) {
            idle();
        }
        assertEquals("statusbar", new String(Files.readAllBytes(statusbar.toPath())));
        assertFalse(icons.exists());

        ((TextView) detail.get().findViewById(R.id.applyButton)).performClick();
        for (int i = 0; i < 100 && icons.length() == 0; i++) {
            idle();
        }
        assertEquals("icons", new String(Files.readAllBytes(icons.toPath())));
        // new icons restart the home screen, and the theme manager before it
        for (int i = 0; i < 100 && shadowOf(detail.get()).peekNextStartedActivity() == null; i++) {
            idle();
        }
        // getNextStartedActivity returns started Intents in the order they were started: the
        // Launcher with RESTART_REQUEST set comes first, then the theme manager.
        Intent home = shadowOf(detail.get()).getNextStartedActivity();
        assertEquals(Launcher.class.getName(), home.getComponent().getClassName());
        assertTrue(home.getBooleanExtra(Launcher.RESTART_REQUEST, false));
        Intent manager = shadowOf(detail.get()).getNextStartedActivity();
        assertEquals(ThemeManagerMainActivity.class.getName(), manager.getComponent().getClassName());
        // The restarted theme manager must open on the store's title.
        ActivityController<ThemeManagerMainActivity> restarted = Robolectric.buildActivity(ThemeManagerMainActivity.class, manager).setup();
        assertEquals(restarted.get().getString(R.string.theme_for_online),
                ((TextView) restarted.get().findViewById(R.id.top_bar_title)).getText().toString());
        // Activities are destroyed in reverse order of creation, then the theme file is deleted so
        // no later run finds it.
        restarted.destroy();
        parts.destroy();
        detail.destroy();
        tabs.destroy();
        theme.delete();
    }

    /**
     * Sleeping first gives background threads time to post their results, which the main looper
     * idle then runs.
     */
    private static void idle() throws InterruptedException {
        Thread.sleep(50);
        ShadowLooper.idleMainLooper();
    }

    /** A theme file in the theme folder with its title, icons and a status bar of the given content. */
    public static File writeTheme(String title, String statusbar) throws Exception {
        // The zip holds description.xml (with the title and platform 2), an "icons" entry whose
        // bytes are "icons", and a com.android.systemui entry holding the given status bar text.
        File theme = new File(ThemePaths.themeDirectory, title + ".mtz");
        // mkdirs creates the theme folder when a fresh run has not made it yet.
        theme.getParentFile().mkdirs();
        // Closing the ZipOutputStream writes the zip's central directory; without that close the
        // file would not read back as a zip.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(theme))) {
            zip.putNextEntry(new ZipEntry("description.xml"));
            zip.write(("<theme><title>" + title + "</title><platform>2</platform></theme>").getBytes());
            zip.putNextEntry(new ZipEntry("icons"));
            zip.write("icons".getBytes());
            zip.putNextEntry(new ZipEntry("com.android.systemui"));
            zip.write(statusbar.getBytes());
        }
        return theme;
    }
}
