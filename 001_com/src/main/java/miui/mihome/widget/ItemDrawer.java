/*
 * Callback that draws the item at a given index onto a canvas.
 */
package miui.mihome.widget;

import android.graphics.Canvas;

interface ItemDrawer {
   void drawItem(Canvas canvas, int index);
}
