package com.android.launcher2;

import android.graphics.RectF;

/**
 * Holds the dock's bounds in the drag layer, as HotSeats lays itself out.
 */
public class StateController {
    private final RectF bounds = new RectF();

    public void updateBounds(RectF rect) {
        bounds.set(rect);
    }
}
