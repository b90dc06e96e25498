/*
 * A ColorDrawable whose draw paints nothing, though it still holds its color and the owning
 * container.
 */
package com.android.launcher2;

import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;

class TransparentColorDrawable extends ColorDrawable {
    final ItemContainer owner;

    TransparentColorDrawable(final ItemContainer container, int color) {
        super(color);
        owner = container;
    }

    public void draw(Canvas canvas) {
    }
}
