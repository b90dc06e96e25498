/*
 * TextView whose buildDrawingCache is overridden to do nothing, so requests to build a drawing
 * cache are ignored.
 */
package com.android.launcher2;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class UncachedTextView extends TextView {
    public UncachedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override // android.view.View
    public void buildDrawingCache(boolean autoScale) {
    }
}
