package miui.mihome.widget;

import android.graphics.Canvas;

/**
 * Draws a bar without a shadow.
 */
class LeftEdgeDrawer implements CanvasDrawer {
    final SpectrumVisualizer owner;

    LeftEdgeDrawer(SpectrumVisualizer owner) {
        this.owner = owner;
    }

    @Override
    public void draw(Canvas canvas, int i) {
        // Top of the bar, rounded to a multiple of the dot width.
        int h = (int) (owner.barHeight * (1 - owner.barLevels[i]) / owner.dotWidth + 0.5)
                * owner.dotWidth;

        // barLevels are expected in 0..1. Level 0 gives h = barHeight, so nothing is drawn. The
        // source offset skips h rows of the dotWidth-wide column.
        if (h < owner.barHeight) {
            canvas.drawBitmap(owner.pixels, owner.dotWidth * h, owner.dotWidth,
                owner.dotWidth * i, h, owner.dotWidth, owner.barHeight - h, true, owner.mPaint);
        }
    }
}
