package com.android.launcher2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A FrameLayout that routes long presses through LongPressDetector. When it is built from XML,
 * setLauncher must be called before touch events or long-click listeners arrive, because those
 * paths use the detector without a null check.
 */
public class OnLongClickWrapper extends FrameLayout implements ValueProvider {

    private LongPressDetector longPressDetector;

    public OnLongClickWrapper(Context context, AttributeSet attributset) {
        super(context, attributset);
        super.setClickable(true);
    }

    public OnLongClickWrapper(Launcher launchercontext) {
        super(launchercontext);
        super.setClickable(true);
        setLauncher(launchercontext);
    }

    @Override
    public Object getValue() {
        // The data is the view's window attach count.
        return getWindowAttachCount();
    }

    public void setLauncher(Launcher launchercontext) {
        longPressDetector = new LongPressDetector(this, launchercontext, this);
    }

    @Override
    public void addView(View child) {
        // Workaround to make child's match parent
        super.addView(child, new FrameLayout.LayoutParams(-1, -1));
    }

    /**
     * Always false here, so the cancel step in onTouchEvent runs only in subclasses that override
     * this.
     */
    public boolean isLongPressAllowed() {
        return false;
    }

    @Override
    public void cancelLongPress() {
        longPressDetector.cancelLongPress();
    }

    @Override
    public boolean isClickable() {
        // A missing detector counts as clickable.
        return (longPressDetector == null || longPressDetector.isClickable()) && super.isClickable();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionevent) {
        if (longPressDetector.handleTouch(motionevent))
            return true;
        else
            return super.onInterceptTouchEvent(motionevent);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionevent) {
        // The detector sees every event before the frame handles it.
        longPressDetector.handleTouch(motionevent);
        boolean handled = super.onTouchEvent(motionevent);
        if (isLongPressAllowed() && !isClickable()) {
            setPressed(false);
            super.cancelLongPress();
        }
        return handled;
    }

    @Override
    public void setOnLongClickListener(android.view.View.OnLongClickListener onlongclicklistener) {
        longPressDetector.setOnLongClickListener(onlongclicklistener);
    }
}
