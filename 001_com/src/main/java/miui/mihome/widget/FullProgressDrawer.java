/*
 * Draws column level of the visualizer: the bar image from its filled top down, then a dot strip
 * starting at y = bitmapHeight, both heights rounded to whole multiples of bitmapWidth.
 */
package miui.mihome.widget;

import android.graphics.Canvas;

class FullProgressDrawer implements LayerDrawer {
    final SpectrumVisualizer progress;

    FullProgressDrawer(SpectrumVisualizer progress) {
        this.progress = progress;
    }

    @Override
    public void draw(Canvas canvas, int level) {
        // Empty height, rounded: with bitmapHeight 100, bitmapWidth 10 and bar 0.5, int(5.5) = 5,
        // so up = 50 and rows 50 to 99 are drawn.
        int up = ((int) ((1.0f - progress.barHeights[level]) * ((float) progress.bitmapHeight) / ((float) progress.bitmapWidth) + 0.5d)) * progress.bitmapWidth;
        if (up < progress.bitmapHeight) {
            int left = progress.bitmapWidth * up;
            canvas.drawBitmap(progress.bitmapPixels, left, progress.bitmapWidth, progress.bitmapWidth * level, up, progress.bitmapWidth, progress.bitmapHeight - up, true, progress.mPaint);
        }
        int barHeight = ((int) ((((float) progress.dotBarHeight) * progress.barHeights[level]) / ((float) progress.bitmapWidth) + 0.5d)) * progress.bitmapWidth;
        if (barHeight > progress.dotBarHeight) {
            barHeight = progress.dotBarHeight;
        }
        if (barHeight > 0) {
            canvas.drawBitmap(progress.dotBarPixels, 0, progress.bitmapWidth, progress.bitmapWidth * level, progress.bitmapHeight, progress.bitmapWidth, barHeight, true, progress.mPaint);
        }
    }
}
