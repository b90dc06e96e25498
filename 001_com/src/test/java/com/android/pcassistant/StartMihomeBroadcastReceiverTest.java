/*
 * Drives StartMihomeBroadcastReceiver directly with start intents under Robolectric. AsyncTask
 * work is held in a paused executor, so each test decides when background steps run and
 * interleaves them with main-looper idling. One test builds a small theme archive in the theme
 * source folder; the other first sets up the built-in theme through MiHomeMainActivity and then
 * names a theme that does not exist. Both go through openWaitingScreen, then
 * restartAndCloseWaitingScreen, which loops until the launcher restart appears and then hands the
 * completion intent to the waiting activity.
 */
package com.android.pcassistant;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.android.launcher2.Launcher;
import com.android.launcher2.LauncherWaitingActivity;
import com.android.thememanager.ThemeConstants;
import com.android.thememanager.importer.ThemeImportHandler;
import com.android.thememanager.util.ThemeStorageUtils;
import com.miui.home.util.StoragePaths;
import com.miui.mihome.MiHomeMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** The PC assistant's theme name is imported behind the waiting screen, then applied, and the launcher is started again; names outside the theme folder are dropped, and a name not in storage applies the built-in default theme. */
@RunWith(RobolectricTestRunner.class)
public class StartMihomeBroadcastReceiverTest {
    @Test
    public void newThemeIsImportedBehindTheWaitingScreen() throws Exception {
        // Background tasks queue here and run only on runAll, which keeps the order of import
        // steps against main-looper work under the test's control.
        PausedExecutorService tasks = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(tasks);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Application app = RuntimeEnvironment.getApplication();
        // With checkActivities on, starting an activity that is not declared in the manifest
        // throws, so every started component must resolve.
        shadowOf(app).checkActivities(true);
        new File(ThemeStorageUtils.themeSourceDir).mkdirs();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(ThemeStorageUtils.themeSourceDir, "pc.mtz")))) {
            zip.putNextEntry(new ZipEntry("description.xml"));
            // The version comes from nanoTime, so each run's archive differs from any written by
            // an earlier run.
            zip.write(("<theme><title>PC</title><version>" + System.nanoTime() + "</version></theme>").getBytes());
            zip.putNextEntry(new ZipEntry("wallpaper/default_wallpaper.jpg"));
            zip.write("picture".getBytes());
        }
        // The same intent object is reused; the second putExtra replaces the first theme_name.
        Intent start = new Intent("miui.intent.extra.MIHOME_START_ACTION");

        // A name that climbs out of the theme folder is dropped, so no activity is started.
        new StartMihomeBroadcastReceiver().onReceive(app, start.putExtra("theme_name", "../pc.mtz"));
        assertNull(shadowOf(app).getNextStartedActivity());

        new StartMihomeBroadcastReceiver().onReceive(app, start.putExtra("theme_name", "pc.mtz"));
        // The accepted name starts the waiting screen first and records pc.mtz as the pending
        // theme; the import itself has not run yet because the executor is paused.
        ActivityController<LauncherWaitingActivity> waiting = openWaitingScreen(app);
        assertEquals("pc.mtz", ThemeStorageUtils.getNewestThemeName());
        Intent done = null;
        // Up to 50 rounds of running queued tasks and idling the main looper, since each round may
        // queue the next step. Every round rescans all broadcasts sent so far and stops once the
        // completion broadcast is among them.
        for (int i = 0; i < 50 && done == null; i++) {
            tasks.runAll();
            shadowOf(Looper.getMainLooper()).idle();
            for (Intent sent : shadowOf(app).getBroadcastIntents()) {
                if ("miui.intent.extra.MIHOME_THEME_IMPORT_COMPLETED_ACTION".equals(sent.getAction())) {
                    done = sent;
                }
            }
        }
        assertTrue(done.getBooleanExtra(ThemeImportHandler.resultKey, false));
        // The receiver took the completion as its pending theme's: it is applied and no longer pending.
        assertNull(ThemeStorageUtils.getNewestThemeName());
        restartAndCloseWaitingScreen(app, tasks, waiting);
        new File(ThemeStorageUtils.themeSourceDir, "pc.mtz").delete();
    }

    @Test
    public void missingThemeAppliesTheDefaultTheme() throws Exception {
        PausedExecutorService tasks = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(tasks);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).checkActivities(true);
        // Clears any pending theme name left by an earlier test, so this one starts with none.
        ThemeStorageUtils.deleteNewestThemeFile();
        // The first start unpacks the built-in theme; another theme's wallpaper is in use since.
        Robolectric.buildActivity(MiHomeMainActivity.class).setup();
        // Three rounds of tasks and looper idling let the first start finish its unpacking.
        for (int i = 0; i < 3; i++) {
            tasks.runAll();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Discards every activity started during setup, so openWaitingScreen sees the receiver's
        // own first start.
        while (shadowOf(app).getNextStartedActivity() != null) {
        }
        // Overwrites the default wallpaper with other bytes, so a later match with the built-in
        // file can only come from applying the default theme.
        File wallpaper = new File(ThemeConstants.defaultWallpaperPath);
        wallpaper.getParentFile().mkdirs();
        Files.write(wallpaper.toPath(), "another theme".getBytes());

        new StartMihomeBroadcastReceiver().onReceive(app, new Intent("miui.intent.extra.MIHOME_START_ACTION").putExtra("theme_name", "missing.mtz"));
        ActivityController<LauncherWaitingActivity> waiting = openWaitingScreen(app);
        restartAndCloseWaitingScreen(app, tasks, waiting);
        // One more round runs any apply step still queued after the restart.
        tasks.runAll();
        shadowOf(Looper.getMainLooper()).idle();
        File builtIn = new File(StoragePaths.getBuiltInThemeContentDir(), "wallpaper/default.mrc");
        // The built-in theme's default.mrc is compared byte for byte with the wallpaper in use.
        assertArrayEquals(Files.readAllBytes(builtIn.toPath()), Files.readAllBytes(wallpaper.toPath()));
        ThemeStorageUtils.deleteNewestThemeFile();
    }

    /**
     * Takes the next started activity, which must be the waiting screen, and builds it from that
     * intent; its dialog has to be showing once it is set up.
     */
    private static ActivityController<LauncherWaitingActivity> openWaitingScreen(Application app) {
        Intent wait = shadowOf(app).getNextStartedActivity();
        assertEquals(LauncherWaitingActivity.class.getName(), wait.getComponent().getClassName());
        ActivityController<LauncherWaitingActivity> waiting = Robolectric.buildActivity(LauncherWaitingActivity.class, wait).setup();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        return waiting;
    }

    /** Runs the apply until the launcher is started again; the waiting screen, told that the import is complete, closes. */
    private static void restartAndCloseWaitingScreen(Application app, PausedExecutorService tasks, ActivityController<LauncherWaitingActivity> waiting) {
        // The dialog is captured first, so the final check is made on the waiting screen's dialog
        // even if another one is shown in the meantime.
        Dialog dialog = ShadowDialog.getLatestDialog();
        Intent restart = null;
        Intent complete = null;
        // Each round drains all started activities, keeping the last Launcher start and the last
        // intent flagged with the import-complete extra. The loop stops once a restart has been
        // seen, after at most 50 rounds.
        for (int i = 0; i < 50 && restart == null; i++) {
            tasks.runAll();
            shadowOf(Looper.getMainLooper()).idle();
            for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
                restart = Launcher.class.getName().equals(next.getComponent().getClassName()) ? next : restart;
                complete = next.getBooleanExtra(StartMihomeBroadcastReceiver.importCompleteExtra, false) ? next : complete;
            }
        }
        assertNotNull(restart);
        assertEquals(LauncherWaitingActivity.class.getName(), complete.getComponent().getClassName());
        // The waiting screen stays open on its own; only the completion intent, delivered as a new
        // intent, closes it and its dialog.
        assertFalse(waiting.get().isFinishing());
        waiting.newIntent(complete);
        assertTrue(waiting.get().isFinishing());
        assertFalse(dialog.isShowing());
    }
}
