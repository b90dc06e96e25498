/*
 * Draws only the bar part of one column, using the same rounding as FullProgressDrawer but without
 * the dot strip.
 */
package miui.mihome.widget;

import android.graphics.Canvas;

class PartialProgressDrawer implements LayerDrawer {
    final SpectrumVisualizer progress;

    PartialProgressDrawer(SpectrumVisualizer progress) {
        this.progress = progress;
    }

    @Override
    public void draw(Canvas c, int level) {
        int up = ((int) ((1.0f - progress.barHeights[level]) * ((float) progress.bitmapHeight) / ((float) progress.bitmapWidth) + 0.5d)) * progress.bitmapWidth;
        if (up < progress.bitmapHeight) {
            // Offset of row up in bitmapPixels, whose stride is bitmapWidth; a full bar gives up =
            // 0, an empty one draws nothing.
            int left = progress.bitmapWidth * up;
            c.drawBitmap(progress.bitmapPixels, left, progress.bitmapWidth, progress.bitmapWidth * level, up, progress.bitmapWidth, progress.bitmapHeight - up, true, progress.mPaint);
        }
    }
}
