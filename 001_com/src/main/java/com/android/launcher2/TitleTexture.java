/*
 * Computes, once and in the constructor, the paint and pixel sizes for a single-line title
 * texture. The width comes from a dimension resource and the paint is white and antialiased at 13
 * dp. The baseline and heights come from that paint's font metrics.
 */
package com.android.launcher2;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.DisplayMetrics;

class TitleTexture {
    private final RectF bounds;
    private final int mDensity;
    private final float maxTextWidth;
    private final TextPaint paint;
    private final int paddingLeft = ((int) (0.0f + 0.5f));
    private final int baseline;
    private final int textHeight;
    private final int textureHeight;
    private final int textureWidth;

    TitleTexture(Context context) {
        this.bounds = new RectF();
        Resources resources = context.getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        float density = displayMetrics.density;
        this.mDensity = displayMetrics.densityDpi;
        float width = resources.getDimension(com.miui.mihome2.R.dimen.title_texture_width);
        this.bounds.left = 0.0f;
        this.bounds.top = 0.0f;
        this.bounds.right = (float) ((int) width);
        // Leaves 2 dp on each side for text, so with density 2 and width 200 the result is 200 - 4
        // - 4 = 192 px.
        this.maxTextWidth = (width - (density * 2.0f)) - (2.0f * density);
        this.paint = new TextPaint();
        this.paint.setTypeface(Typeface.DEFAULT);
        this.paint.setTextSize(13.0f * density);
        // -1 is the ARGB int for opaque white.
        this.paint.setColor(-1);
        this.paint.setAntiAlias(true);
        // ascent() is negative above the baseline, so it is negated, and the 0.5 added before each
        // int cast rounds to nearest.
        float ascent = -this.paint.ascent();
        float descent = 0.0f + (ascent + this.paint.descent() + 0.5f);
        float f = 0.0f + (ascent + 0.5f);
        this.baseline = (int) f;
        this.textHeight = (int) descent;
        this.textureWidth = (int) (this.bounds.width() + 0.5f);
        // Twice the text height goes to Utilities.nextPowerOf2, so a textHeight of 30 passes 60.
        this.textureHeight = Utilities.nextPowerOf2((int) (this.textHeight * 2 + 0.0f + 0.5f));
        // textureWidth was rounded from this same bounds width, so the centring offset works out
        // to 0.
        this.bounds.offsetTo(((float) this.textureWidth - this.bounds.width()) / 2.0f, 0.0f);
    }
}
