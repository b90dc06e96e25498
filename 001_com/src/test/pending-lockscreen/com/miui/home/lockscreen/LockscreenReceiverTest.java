package com.miui.home.lockscreen;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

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
        assertNull(LockscreenCache.getInstance().getElementLoader().findElement("themed"));
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(app.getDir("current_theme", Context.MODE_PRIVATE), "lockscreen")))) {
            zip.putNextEntry(new ZipEntry("advance/manifest.xml"));
            zip.write("<Lockscreen><Text name=\"themed\" text=\"hi\"/></Lockscreen>".getBytes("UTF-8"));
        }
        new LockscreenReceiver().onReceive(app, new Intent("com.miui.mihome.intent.action.lockscreen.HELPER_RELOAD"));
        assertNotNull(LockscreenCache.getInstance().getElementLoader().findElement("themed"));
    }
}
