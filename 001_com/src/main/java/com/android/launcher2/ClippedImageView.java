package com.android.launcher2;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * ImageView that does not respond to touch in places specified by the given
 * mZone
 *
 */
public class ClippedImageView extends ImageView {
    
    /**
     * Read from attribute index 0 in pixels; defaults to 0.
     */
    private final int mZone;
    
    /**
     * Inflated ImageView
     */
    public ClippedImageView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }
    
    /**
     * Inflated ImageView with given attributes and defStyle
     */
    public ClippedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        
        // Check for clipping
        TypedArray a =
                context.obtainStyledAttributes(attrs, com.miui.res.Styleable.ClippedImageView, defStyle, 0);
        int zone = a.getDimensionPixelSize(0, 0);
        a.recycle();
        this.mZone = zone;
    }
    
    /**
     * Overridden method to not use all touch events
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int zone = mZone;
        // Zero keeps every touch. A positive zone keeps only x < zone. A negative zone keeps only
        // x >= width + zone, e.g. width 100 and zone -30 keeps x >= 70. Returning false lets the
        // touch pass on.
        if (zone != 0) {
            if (zone > 0 && event.getX() >= zone) {
                return false;
            }
            if (zone < 0 && event.getX() < (zone + getWidth())) {
                return false;
            }
        }
        return super.onTouchEvent(event);
    }
}
