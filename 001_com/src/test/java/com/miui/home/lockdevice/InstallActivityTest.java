/*
 * Opening InstallActivity must find a non-empty bundled locker APK at the device path. It must
 * then start, for a result, a view intent for that file typed as an Android package archive.
 */
package com.miui.home.lockdevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.miui.home.util.DeviceUtils;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InstallActivityTest {
    @Test
    public void offersTheBundledLockerApp() {
        InstallActivity activity = Robolectric.buildActivity(InstallActivity.class).setup().get();
        File apk = new File(DeviceUtils.getOneKeyLockerApkPath());
        assertTrue(apk.length() > 0);
        Intent install = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // Uri.fromFile gives a file: URI, so the intent points at the file itself.
        assertEquals(Uri.fromFile(apk), install.getData());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }
}
