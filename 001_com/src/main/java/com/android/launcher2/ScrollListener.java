/*
 * Contract for edge scrolling: a zone test on three int values, touch down, move and up with a
 * direction, one-step scrolls left and right, and a query for whether scrolling is under way.
 */
package com.android.launcher2;

import android.view.MotionEvent;

public interface ScrollListener {
    public abstract boolean isInScrollZone(int i, int j, int k);
    public abstract void onTouchDown(MotionEvent ev, int direction);
    public abstract void onTouchMove(MotionEvent ev, int direction);
    public abstract void onTouchUp(MotionEvent ev, int direction);
    public abstract void scrollLeft();
    public abstract void scrollRight();
    public abstract boolean isScrolling();
}
