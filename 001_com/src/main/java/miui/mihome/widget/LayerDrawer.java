package miui.mihome.widget;

import android.graphics.Canvas;

/**
 * An interface to draw layer from level value.
 */
interface LayerDrawer {

    /**
     * Draw for specified level.
     *
     * @param canvas The canvas.
     * @param level The level to draw.
     */
    void draw(Canvas canvas, int level);
}
