package miui.mihome.widget;

import android.graphics.Canvas;

/**
 * Draws a single bar onto a canvas.
 */
interface CanvasDrawer {
    /**
     * Draws one bar.
     * @param canvas Canvas to draw on.
     * @param index The zero-based bar index.
     */
    void draw(Canvas canvas, int index);
}
