package com.android.pcassistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;

import com.android.launcher2.LauncherWaitingActivity;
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

/** Job 4: the PC assistant's theme name starts its import behind the waiting screen; names outside the theme folder are dropped. */
@RunWith(RobolectricTestRunner.class)
public class StartMihomeBroadcastReceiverTest {
    @Test
    public void newThemeIsImportedBehindTheWaitingScreen() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(new PausedExecutorService());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Application app = RuntimeEnvironment.getApplication();
        new File(ThemeStorageUtils.themeSourceDir).mkdirs();
        File theme = new File(ThemeStorageUtils.themeSourceDir, "blue.mtz");
        try (FileOutputStream out = new FileOutputStream(theme)) {
            out.write(new byte[] {'P', 'K', 5, 6});
        }
        Intent start = new Intent("miui.intent.extra.MIHOME_START_ACTION");

        new StartMihomeBroadcastReceiver().onReceive(app, start.putExtra("theme_name", "../blue.mtz"));
        assertNull(shadowOf(app).getNextStartedActivity());

        new StartMihomeBroadcastReceiver().onReceive(app, start.putExtra("theme_name", "blue.mtz"));
        assertEquals(LauncherWaitingActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals("blue.mtz", ThemeStorageUtils.getNewestThemeName());
        // The theme folder is the machine's own (StorageEnvironment): leave no pending theme behind.
        ThemeStorageUtils.deleteNewestThemeFile();
        theme.delete();
    }
}
