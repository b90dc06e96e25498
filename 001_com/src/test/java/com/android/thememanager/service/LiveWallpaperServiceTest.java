/*
 * Checks the live wallpaper end to end. A 40×30 picture is written to the storage root's wallpaper
 * folder, and the app's own wallpaper service is looked up by the wallpaper service action. The
 * service is then created, bound and attached through its binder as the system would, and the main
 * looper is run so the engine's posted work completes. The test reads the service's scaledBitmap
 * field directly, so that field must stay visible to this package.
 */
package com.android.thememanager.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Binder;
import android.os.Environment;
import android.os.Looper;
import android.service.wallpaper.IWallpaperConnection;
import android.service.wallpaper.IWallpaperEngine;
import android.service.wallpaper.IWallpaperService;
import android.service.wallpaper.WallpaperService;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.miui.home.config.StorageUtils;
import com.miui.home.util.StoragePaths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/** The registered live wallpaper, bound and attached as the system does: its engine unpacks the built-in theme and draws the picture in Mihome/wallpaper at twice the screen's width. */
@RunWith(RobolectricTestRunner.class)
public class LiveWallpaperServiceTest {
    @Test
    public void engineDrawsTheWallpaperPicture() throws Exception {
        // Marks external storage as mounted before the storage root is used for the picture.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File dir = new File(StorageUtils.getStorageRoot(), "wallpaper");
        dir.mkdirs();
        // One solid colour means any pixel of the scaled result should carry it, whatever the
        // scaling does to the 40×30 size.
        Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        picture.eraseColor(0xff336699);
        try (FileOutputStream out = new FileOutputStream(new File(dir, "picture.png"))) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Application app = RuntimeEnvironment.getApplication();
        Intent bind = new Intent(WallpaperService.SERVICE_INTERFACE).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentServices(bind, 0);
        // found.get(0) throws if the manifest declares no service for this action in the package.
        assertEquals(LiveWallpaperService.class.getName(), found.get(0).serviceInfo.name);

        LiveWallpaperService service = Robolectric.buildService(LiveWallpaperService.class, bind).create().get();
        // A one-element array lets the anonymous connection record the call from inside a local
        // class.
        final boolean[] shown = new boolean[1];
        IWallpaperConnection connection = new IWallpaperConnection.Default() {
            @Override
            public void engineShown(IWallpaperEngine engine) {
                shown[0] = true;
            }
        };
        IWallpaperService.Stub.asInterface(service.onBind(bind)).attach(connection, new Binder(),
                WindowManager.LayoutParams.TYPE_WALLPAPER, false, 0, 0, new Rect(), 0, 1, null);
        // Runs the work the attach posted to the main looper; without it the engine is not yet
        // shown when the checks run.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(shown[0]);
        assertTrue(new File(StoragePaths.getBuiltInThemeContentDir(), "wallpaper/default.mrc").isFile());
        DisplayMetrics screen = app.getResources().getDisplayMetrics();
        assertEquals(screen.widthPixels * 2, service.scaledBitmap.getWidth());
        assertEquals(screen.heightPixels, service.scaledBitmap.getHeight());
        // Samples the middle of the doubled width: on a 480×800 screen the bitmap is 960×800 and
        // the pixel read is (480, 400).
        assertEquals(0xff336699, service.scaledBitmap.getPixel(screen.widthPixels, screen.heightPixels / 2));
    }
}
