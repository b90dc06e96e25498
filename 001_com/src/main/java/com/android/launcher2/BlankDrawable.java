/*
 * Color drawable that keeps a reference to its owning ItemContainer but paints nothing, because
 * draw is overridden with an empty body.
 */
package com.android.launcher2;

import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;

class BlankDrawable extends ColorDrawable {
    final ItemContainer owner;

    BlankDrawable(ItemContainer owner2, int color) {
        super(color);
        this.owner = owner2;
    }

    @Override
    public void draw(Canvas canvas) {
    }
}
