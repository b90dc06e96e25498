/*
 * Resizes bitmaps into new ARGB_8888 bitmaps by drawing through a Canvas. fitBitmapToSize either
 * stretches the source through scaleBitmap, which hands off to createScaledBitmap, or places a
 * smaller source in the middle of a blank target. Both paths detach the canvas from its bitmap
 * through SystemCompat.setCanvasBitmap before returning the new bitmap.
 */
package com.xiaomi.common.library.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;

import com.xiaomi.common.library.LibraryGlobals;
import com.xiaomi.common.library.device2.SystemCompat;

public class BitmapUtils {
    private static final boolean LOGV = LibraryGlobals.loggingEnabled;

    /**
     * A non-positive target returns the source unchanged. Example: a 100x50 source fit to 80x80 is
     * stretched to 80x80 because 100 >= 80. A 40x30 source fit to 80x80 is drawn at offset (20,
     * 25) on a fresh 80x80 bitmap, using integer division of the leftover space.
     */
    public static Bitmap fitBitmapToSize(Bitmap bitmap, int width, int height) {
        if (width <= 0 || height <= 0) {
            return bitmap;
        }
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        if (bitmapWidth >= width || bitmapHeight >= height) {
            return scaleBitmap(bitmap, width, height, false);
        }
        Bitmap newbitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas bctx = new Canvas();
        bctx.setBitmap(newbitmap);
        float xscale = ((float) width) / ((float) bitmapWidth);
        float yscale = ((float) height) / ((float) bitmapHeight);
        if (xscale > 1.0f || yscale > 1.0f) {
            bctx.drawBitmap(bitmap, (float) ((width - bitmapWidth) / 2), (float) ((height - bitmapHeight) / 2), null);
        } else {
            Matrix m = new Matrix();
            m.setScale(xscale, yscale);
            bctx.drawBitmap(bitmap, m, null);
        }
        SystemCompat.setCanvasBitmap(bctx, null);
        return newbitmap;
    }

    public static Bitmap scaleBitmap(Bitmap bit, int width, int height, boolean recycle) {
        return createScaledBitmap(bit, width, height, Bitmap.Config.ARGB_8888, recycle);
    }

    /**
     * The whole source rectangle maps onto the whole target rectangle, so the aspect ratio is not
     * kept. The new bitmap takes the source's density. With recycle set, the source is freed after
     * drawing and must not be used again. A null source returns null.
     */
    private static Bitmap createScaledBitmap(Bitmap bit, int max_width, int max_height, Bitmap.Config config, boolean recycle) {
        if (bit == null) {
            return null;
        }
        Bitmap newbitmap = Bitmap.createBitmap(max_width, max_height, config);
        if (newbitmap == null) {
            return null;
        }
        newbitmap.setDensity(bit.getDensity());
        Canvas bctx = new Canvas(newbitmap);
        bctx.setDrawFilter(new PaintFlagsDrawFilter(0, 3));
        bctx.drawBitmap(bit, new Rect(0, 0, bit.getWidth(), bit.getHeight()), new Rect(0, 0, max_width, max_height), null);
        if (recycle) {
            bit.recycle();
        }
        SystemCompat.setCanvasBitmap(bctx, null);
        return newbitmap;
    }
}
