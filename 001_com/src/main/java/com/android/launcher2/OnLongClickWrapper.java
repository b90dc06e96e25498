/*
 * Frame layout that sends touches through a LongPressDetector so long presses are detected across
 * the whole wrapped area. Children added with addView(View) fill the frame. The detector is
 * created only in setLauncher, which the XML constructor does not call, so setLauncher must run
 * before any touch event, cancelLongPress or setOnLongClickListener call.
 */
package com.android.launcher2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class OnLongClickWrapper extends FrameLayout implements ValueProvider {

    private LongPressDetector longPressDetector;

    public OnLongClickWrapper(Context context, AttributeSet attributset) {
        super(context, attributset);
        super.setClickable(true);
    }

    public OnLongClickWrapper(Launcher launcher) {
        super(launcher);
        super.setClickable(true);
        setLauncher(launcher);
    }

    @Override
    public Object getValue() {
        // Reports how many times this view has been attached to a window as its value.
        return getWindowAttachCount();
    }

    public void setLauncher(Launcher launcher) {
        longPressDetector = new LongPressDetector(this, launcher, this);
    }

    @Override
    public void addView(View child) {
        // Workaround to make child's match parent
        super.addView(child, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    public boolean isLongPressAllowed() {
        return false;
    }

    @Override
    public void cancelLongPress() {
        longPressDetector.cancelLongPress();
    }

    @Override
    public boolean isClickable() {
        // The null check covers the time before setLauncher when built from XML; once a detector
        // exists, the view is clickable only if both the detector and the frame agree.
        return (longPressDetector == null || longPressDetector.isClickable()) && super.isClickable();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // When the detector claims the event, this view intercepts the gesture and its children
        // stop receiving it.
        if (longPressDetector.handleTouch(event))
            return true;
        else
            return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event that reaches this view, whether or not the frame itself
        // handles it.
        longPressDetector.handleTouch(event);
        boolean handled = super.onTouchEvent(event);
        if (isLongPressAllowed() && !isClickable()) {
            setPressed(false);
            super.cancelLongPress();
        }
        return handled;
    }

    @Override
    public void setOnLongClickListener(android.view.View.OnLongClickListener listener) {
        longPressDetector.setOnLongClickListener(listener);
    }
}
