/*
 * A ColorDrawable whose draw does nothing, so it keeps a color and bounds but paints nothing; the
 * adapter is only stored.
 */
package com.android.launcher2;

import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;

class HostColorDrawable extends ColorDrawable {
    final WidgetPickerAdapter host;

    HostColorDrawable(WidgetPickerAdapter widgetPickerAdapter, int color) {
        super(color);
        this.host = widgetPickerAdapter;
    }

    public void draw(Canvas canvas) {
    }
}
