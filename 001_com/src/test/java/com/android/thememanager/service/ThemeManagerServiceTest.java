/*
 * Binds the theme service in-process and asks whether a theme exists for an empty path and for a
 * real file. It then checks that the real file's bytes land at ResourceTabHost.localPath and that
 * a lock screen reload is broadcast.
 */
package com.android.thememanager.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.android.thememanager.ResourceTabHost;

import java.io.File;
import java.nio.file.Files;

import miui.mihome.app.themeservice.IThemeManagerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A caller hands the theme service a lock screen picture, which becomes the custom lock screen. */
@RunWith(RobolectricTestRunner.class)
public class ThemeManagerServiceTest {
    @Test
    public void theServiceCopiesTheCallersFileAndTellsTheLockScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File picture = File.createTempFile("lock", ".jpg");
        Files.write(picture.toPath(), "picture".getBytes());
        ThemeManagerService service = Robolectric.buildService(ThemeManagerService.class).create().get();
        // queryLocalInterface with the binder's descriptor returns the in-process object itself,
        // so the calls below run directly on the service.
        IThemeManagerService binder = (IThemeManagerService) service.onBind(new Intent())
                .queryLocalInterface("miui.mihome.app.resourcebrowser.service.IThemeManagerService");

        assertFalse(binder.isThemeExists(""));
        // Besides answering true, this call makes the copy and sends the broadcast checked on the
        // next lines.
        assertTrue(binder.isThemeExists(picture.getPath()));
        assertEquals("picture", new String(Files.readAllBytes(new File(ResourceTabHost.localPath).toPath())));
        assertEquals("com.miui.mihome.intent.action.lockscreen.HELPER_RELOAD",
                shadowOf(app).getBroadcastIntents().get(0).getAction());
    }
}
