/*
 * Checks three paths of the image library: the disk cache trimming itself to its configured byte
 * size, the fetcher keeping an image it decoded from a file so that getImage later returns it, and
 * drawable decoding that resizes a bitmap when only its width matches the request. Each test makes
 * its own bitmap, so none depends on the app's files or resources.
 */
package com.xiaomi.common.library.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BitmapUtilsTest {
    @Test
    public void diskCacheKeepsToItsConfiguredSize() {
        Context context = RuntimeEnvironment.getApplication();
        Bitmap icon = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        icon.eraseColor(0xff3366cc);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // Compressing the icon once gives a byte count that is used to size the cache below.
        icon.compress(Bitmap.CompressFormat.PNG, 100, png);
        ImageCacheParams params = new ImageCacheParams(context, "images");
        // Room for one icon on disk, not for two.
        params.diskCacheSize = png.size() * 3 / 2;
        BitmapUtils cache = new BitmapUtils(params);
        cache.initDiskCache();

        cache.addBitmapToCache(true, "icon1", icon, true);
        cache.addBitmapToCache(true, "icon2", icon, true);
        cache.flush();

        long stored = 0;
        // Only files whose names end in .0 are summed, so other files in the cache directory don't
        // count toward the stored size.
        for (File file : params.cacheDir.listFiles()) {
            if (file.getName().endsWith(".0")) {
                stored += file.length();
            }
        }
        assertTrue("stored " + stored + " of " + params.diskCacheSize, stored > 0 && stored <= params.diskCacheSize);
    }

    @Test
    public void loadImageKeepsWhatItDecodesForGetImage() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File file = new File(context.getCacheDir(), "icon.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageFetcher fetcher = new ImageFetcher(context);
        ImageRequest request = new ImageRequest(file.getPath(), null, null);
        fetcher.loadImage(request);
        // loadImage returns before decoding ends, so this polls getImage up to 100 times, 50 ms
        // apart.
        for (int i = 0; i < 100 && fetcher.getImage(request) == null; i++) {
            Thread.sleep(50);
        }
        assertNotNull(fetcher.getImage(request));
    }

    @Test
    public void drawableBitmapIsFittedWhenOnlyItsWidthMatches() {
        Context context = RuntimeEnvironment.getApplication();
        BitmapDrawable drawable = new BitmapDrawable(context.getResources(), Bitmap.createBitmap(64, 32, Bitmap.Config.ARGB_8888));
        ImageRequest request = new ImageRequest("icon", null, null);
        // The width asks 64 of a 64-wide bitmap while the height asks 64 of one 32 high; the
        // result must come out 64 high, so a width match alone must not skip resizing.
        request.mWidth = 64;
        request.mHeight = 64;
        Bitmap bitmap = ImageUtils2.decodeBitmapFromDrawable(context, drawable, request);
        assertEquals(64, bitmap.getHeight());
    }
}
