/*
 * Loads the lock screen cache, puts a bundled lock style asset into the applied theme's folder as
 * lockscreen, and sends the reload broadcast to the receiver. The cache must then hold a new root
 * with loaded elements, including the unlocker, and theme resources must report the lock screen as
 * customized.
 */
package com.miui.home.lockscreen;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.FileUtils;

import com.miui.home.lockscreen.element.LockscreenRoot;

import java.io.File;
import java.io.InputStream;

import miui.mihome.content.theme.ThemeResources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LockscreenReceiverTest {
    @Test
    public void aThemeChangeReloadsTheLockStyle() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LockscreenCache.getInstance().load(app);
        LockscreenRoot before = LockscreenCache.getInstance().getLockscreenRoot();
        // The applied theme now holds a lock style of its own.
        File themeLockStyle = new File(ThemeResources.CURRENT_THEME_PATH, "lockscreen");
        themeLockStyle.getParentFile().mkdirs();
        try (InputStream in = app.getAssets().open("lockstyle/ae813efd-36b5-4960-8465-3360c310c4e2.mrc")) {
            FileUtils.copyToFile(in, themeLockStyle);
        }
        try {
            // This is the same reload action the theme service broadcasts after saving a lock
            // screen.
            new LockscreenReceiver().onReceive(app, new Intent("com.miui.mihome.intent.action.lockscreen.HELPER_RELOAD"));
            LockscreenRoot after = LockscreenCache.getInstance().getLockscreenRoot();
            assertNotSame(before, after);
            assertTrue(ThemeResources.getInstance().isLockscreenCustomized());
            assertTrue(after.hasLoadedElements());
            assertNotNull(after.findElement("unlocker"));
        } finally {
            themeLockStyle.delete();
            // Reloads theme resources after the file is removed, so later tests see the theme
            // without the lock style.
            ThemeResources.getInstance().reload();
        }
    }
}
