package com.miui.home.lockscreen;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.miui.home.lockscreen.element.LockscreenRoot;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LockscreenReceiverTest {
    @Test
    public void aThemeChangeReloadsTheLockStyle() {
        Application app = RuntimeEnvironment.getApplication();
        LockscreenCache.getInstance().load(app);
        LockscreenRoot before = LockscreenCache.getInstance().getElementLoader();
        new LockscreenReceiver().onReceive(app, new Intent("com.miui.mihome.intent.action.lockscreen.HELPER_RELOAD"));
        LockscreenRoot after = LockscreenCache.getInstance().getElementLoader();
        assertNotSame(before, after);
        assertTrue(after.hasLoadedElements());
        assertNotNull(after.findElement("unlocker"));
    }
}
