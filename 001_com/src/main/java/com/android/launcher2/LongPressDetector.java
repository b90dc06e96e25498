/*
 * Watches touches on a view group to fire a delayed long press. A down event records its position
 * and posts an IconTagTracker on the target after a delay. Moving past the slop, lifting or
 * cancelling removes that post. When longPressPending is set, the next event clears the flag and
 * is consumed unless it is a down.
 */
package com.android.launcher2;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public class LongPressDetector
{
    private static int TOUCH_SLOP;
    boolean longPressActive;
    private long longPressTimeout;
    private long longPressTimeoutIdle;
    boolean longPressPending;
    View.OnLongClickListener mOnLongClickListener;
    private IconTagTracker longPressRunnable;
    private float downX;
    private float downY;
    ViewGroup target;
    private Launcher launcher;
    ValueProvider callbacks;
    
    public LongPressDetector(final ViewGroup target, final Launcher launcher, final ValueProvider valueProvider) {
        super();
        this.longPressTimeout = 200L;
        this.longPressTimeoutIdle = 500L;
        this.target = target;
        this.launcher = launcher;
        this.callbacks = valueProvider;
    }
    
    public boolean handleTouch(final MotionEvent motionEvent) {
        final int action = motionEvent.getAction();
        final int n = action & MotionEvent.ACTION_MASK;
        // The pending flag lasts for one event only: it is cleared here, and that event counts as
        // handled unless it starts a new gesture.
        if (this.longPressPending) {
            this.longPressPending = false;
            if (n != MotionEvent.ACTION_DOWN) {
                return true;
            }
        }
        switch (n) {
            case MotionEvent.ACTION_DOWN: {
                this.downX = motionEvent.getX();
                this.downY = motionEvent.getY();
                this.startLongPress();
                return false;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                this.cancelLongPress();
                return false;
            }
            case MotionEvent.ACTION_MOVE: {
                final float x = motionEvent.getX();
                final float y = motionEvent.getY();
                // Movement under 15 pixels on both axes keeps the press alive. For example, a
                // 20-pixel horizontal drift cancels it.
                if (Math.abs(this.downX - x) < LongPressDetector.TOUCH_SLOP && Math.abs(this.downY - y) < LongPressDetector.TOUCH_SLOP) {
                    return false;
                }
                this.cancelLongPress();
                return false;
            }
            default: {
                return false;
            }
        }
    }
    
    public boolean isClickable() {
        return this.launcher == null || !this.launcher.isNotNormalMode();
    }
    
    private void startLongPress() {
        // Removes any post left from an earlier down, so at most one long press is queued.
        this.cancelLongPress();
        this.longPressPending = false;
        if (this.longPressRunnable == null) {
            this.longPressRunnable = new IconTagTracker(this);
        }
        this.longPressRunnable.saveTag();
        // The press fires after 200 ms when the launcher is not in normal mode and after 500 ms
        // otherwise. The launcher must be non-null at this point.
        this.target.postDelayed(this.longPressRunnable, this.launcher.isNotNormalMode() ? this.longPressTimeout : this.longPressTimeoutIdle);
        this.longPressActive = true;
    }
    
    public void cancelLongPress() {
        this.longPressPending = false;
        this.longPressActive = false;
        if (this.longPressRunnable != null) {
            this.target.removeCallbacks(this.longPressRunnable);
        }
    }
    
    public void setOnLongClickListener(final View.OnLongClickListener mOnLongClickListener) {
        this.mOnLongClickListener = mOnLongClickListener;
    }
    
    static {
        LongPressDetector.TOUCH_SLOP = 15;
    }
}
