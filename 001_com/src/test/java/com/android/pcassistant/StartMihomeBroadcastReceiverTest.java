package com.android.pcassistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.android.launcher2.Launcher;
import com.android.launcher2.LauncherWaitingActivity;
import com.android.thememanager.importer.ThemeImportHandler;
import com.android.thememanager.util.ThemeStorageUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Job 4: the PC assistant's theme name is imported behind the waiting screen, then applied, and the launcher is started again; names outside the theme folder are dropped. */
@RunWith(RobolectricTestRunner.class)
public class StartMihomeBroadcastReceiverTest {
    @Test
    public void newThemeIsImportedBehindTheWaitingScreen() throws Exception {
        PausedExecutorService tasks = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(tasks);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Application app = RuntimeEnvironment.getApplication();
        new File(ThemeStorageUtils.themeSourceDir).mkdirs();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(ThemeStorageUtils.themeSourceDir, "pc.mtz")))) {
            zip.putNextEntry(new ZipEntry("description.xml"));
            zip.write(("<theme><title>PC</title><version>" + System.nanoTime() + "</version></theme>").getBytes());
            zip.putNextEntry(new ZipEntry("wallpaper/default_wallpaper.jpg"));
            zip.write("picture".getBytes());
        }
        Intent start = new Intent("miui.intent.extra.MIHOME_START_ACTION");

        new StartMihomeBroadcastReceiver().onReceive(app, start.putExtra("theme_name", "../pc.mtz"));
        assertNull(shadowOf(app).getNextStartedActivity());

        new StartMihomeBroadcastReceiver().onReceive(app, start.putExtra("theme_name", "pc.mtz"));
        assertEquals(LauncherWaitingActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals("pc.mtz", ThemeStorageUtils.getNewestThemeName());
        Intent done = null;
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
        Intent restart = null;
        for (int i = 0; i < 50 && restart == null; i++) {
            tasks.runAll();
            shadowOf(Looper.getMainLooper()).idle();
            for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
                restart = Launcher.class.getName().equals(next.getComponent().getClassName()) ? next : restart;
            }
        }
        assertNotNull(restart);
        new File(ThemeStorageUtils.themeSourceDir, "pc.mtz").delete();
    }
}
