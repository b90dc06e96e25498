/*
 * Holds density-scaled blur mask filters, clip tables and paints for drawing icon shadows and
 * glows. The static block reads LauncherApplication.getScreenDensity once, when the class loads,
 * and sizes every blur radius and pixel constant from it. Each instance owns its own Paint objects
 * and a two-element offset buffer, so instances should not share paints across threads.
 */
package com.android.launcher2;

import android.graphics.BlurMaskFilter;
import android.graphics.MaskFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.TableMaskFilter;

public class IconShadows
{

    private static final MaskFilter CLIP_TABLE_MASK;
    private static final BlurMaskFilter NORMAL_BLUR_LARGE;
    private static final BlurMaskFilter NORMAL_BLUR_MEDIUM;
    private static final BlurMaskFilter NORMAL_BLUR_SMALL;
    private static final BlurMaskFilter OUTER_BLUR_LARGE;
    private static final BlurMaskFilter OUTER_BLUR_MEDIUM;
    private static final BlurMaskFilter OUTER_BLUR_SMALL;
    private static final BlurMaskFilter OUTER_BLUR_TINY;
    public static final int SHADOW_LARGE_PX;
    public static final int SHADOW_SMALL_PX;
    private final Paint mBitmapPaint;
    private final Paint mEraserPaint;
    private final Paint mGlowPaint;
    private final Paint mMaskPaint;
    /**
     * Two-slot scratch buffer for an x/y offset, reused to avoid allocating.
     */
    private int mTempOffset[];

    public IconShadows()
    {
        mBitmapPaint = new Paint();
        mGlowPaint = new Paint();
        mEraserPaint = new Paint();
        mMaskPaint = new Paint();
        mTempOffset = new int[2];
        mBitmapPaint.setFilterBitmap(true);
        mBitmapPaint.setAntiAlias(true);
        mGlowPaint.setFilterBitmap(true);
        mGlowPaint.setAntiAlias(true);
        // DST_OUT removes destination pixels wherever this paint draws opaque source, so it cuts
        // shapes out of a bitmap.
        mEraserPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        mEraserPaint.setFilterBitmap(true);
        mEraserPaint.setAntiAlias(true);
        // This clip table, 180 to 255, is separate from the static CLIP_TABLE_MASK, which uses 0
        // to 200.
        mMaskPaint.setMaskFilter(TableMaskFilter.CreateClipTable(180, 255));
    }

    static 
    {
        float f = LauncherApplication.getScreenDensity();
        // The int cast truncates. Density 1.5 gives SHADOW_SMALL_PX 1 and SHADOW_LARGE_PX 18,
        // while the blur radii keep the fractional values (for example 18.0 for OUTER_BLUR_LARGE).
        SHADOW_SMALL_PX = (int)(f * 1.0F);
        SHADOW_LARGE_PX = (int)(f * 12F);
        OUTER_BLUR_LARGE = new BlurMaskFilter(12F * f, android.graphics.BlurMaskFilter.Blur.OUTER);
        OUTER_BLUR_MEDIUM = new BlurMaskFilter(f * 6F, android.graphics.BlurMaskFilter.Blur.OUTER);
        OUTER_BLUR_SMALL = new BlurMaskFilter(f * 2F, android.graphics.BlurMaskFilter.Blur.OUTER);
        OUTER_BLUR_TINY = new BlurMaskFilter(f * 1.0F, android.graphics.BlurMaskFilter.Blur.OUTER);
        NORMAL_BLUR_MEDIUM = new BlurMaskFilter(f * 6F, android.graphics.BlurMaskFilter.Blur.NORMAL);
        NORMAL_BLUR_LARGE = new BlurMaskFilter(4F * f, android.graphics.BlurMaskFilter.Blur.NORMAL);
        NORMAL_BLUR_SMALL = new BlurMaskFilter(f * 2F, android.graphics.BlurMaskFilter.Blur.NORMAL);
        CLIP_TABLE_MASK = TableMaskFilter.CreateClipTable(0, 200);
    }
}
