package miui.mihome.widget;

import android.graphics.Canvas;

/**
 * Draws a bar with its shadow below it.
 */
class DualEdgeDrawer implements CanvasDrawer {
    final SpectrumVisualizer owner;

    DualEdgeDrawer(SpectrumVisualizer owner) {
        this.owner = owner;
    }

    @Override
    public void draw(Canvas canvas, int i) {
        // Top of the bar, rounded to a multiple of the dot width.
        int h = (int) (owner.barHeight * (1 - owner.barLevels[i]) / owner.dotWidth + 0.5)
                * owner.dotWidth;

        // barLevels are expected in 0..1. For example, barHeight 100, dotWidth 4 and level 0.3
        // give h = 72. Level 0 gives h = barHeight, so nothing is drawn.
        if (h < owner.barHeight) {
            canvas.drawBitmap(owner.pixels, owner.dotWidth * h, owner.dotWidth,
                owner.dotWidth * i, h, owner.dotWidth, owner.barHeight - h, true, owner.mPaint);
        }

        // Draw shadow.
        int level = (int) (owner.shadowHeight * owner.barLevels[i] / owner.dotWidth + 0.5)
                * owner.dotWidth;
        // The shadow is capped at shadowHeight, and level 0 draws none.
        if (level > owner.shadowHeight) {
            level = owner.shadowHeight;
        }
        if (level > 0) {
            canvas.drawBitmap(owner.shadowPixels, 0, owner.dotWidth, owner.dotWidth * i,
                    owner.barHeight, owner.dotWidth, level, true, owner.mPaint);
        }
    }
}
