/*
 * Calls DeviceUtils.initThemePath on the test app and checks that the gadget and icon directories
 * it reports exist, and that StorageUtils.APP_DATA_DIR equals the app's data dir.
 */
package com.miui.home.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.miui.home.config.StorageUtils;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceUtilsTest {
    @Test
    public void startMakesTheAppFolders() {
        Application app = RuntimeEnvironment.getApplication();
        DeviceUtils.initThemePath(app);
        assertTrue(new File(StoragePaths.getBuildInGadgetDir()).isDirectory());
        assertTrue(new File(DeviceUtils.getIconDir()).isDirectory());
        assertEquals(app.getApplicationInfo().dataDir, StorageUtils.APP_DATA_DIR);
    }
}
