/*
 * Frame layout hosting the launcher's screen content that inspects touches before its children get
 * them. dispatchTouchEvent tracks two-finger gestures outside blocked or non-normal launcher
 * modes. When both fingers rise past the threshold, it cancels the workspace touch, calls
 * showHideAppsView and consumes the event. onInterceptTouchEvent feeds events to a gesture
 * detector using ScreenGestureListener and re-arms the two flags on each down. setLauncher must be
 * called before any touch arrives, since dispatch reads mLauncher on every event.
 */
package com.android.launcher2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class ScreenContentView extends FrameLayout {
    Launcher mLauncher;
    /**
     * Upward travel, in pixels, that each finger must exceed. For example, fingers starting at Y
     * 900 and 920 must both move above Y 740 and 760.
     */
    int mPinchThreshold = 160;
    /**
     * Set true on each down event.
     */
    boolean mTouchActive = true;
    /**
     * While true, events skip the gesture detector; it is cleared on the next down.
     */
    boolean mGestureBlocked;
    /**
     * Start Y positions of the two pointers; null when no two-finger gesture is being tracked.
     */
    private float[] mPinchStartY;

    /**
     * Built from mContext when the view is constructed, with ScreenGestureListener given this
     * view.
     */
    private GestureDetector mGestureDetector = new GestureDetector(mContext, new ScreenGestureListener(this), null, false);

    public ScreenContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLauncher(Launcher launcher) {
        this.mLauncher = launcher;
    }

    @Override
    public  boolean dispatchTouchEvent(MotionEvent event){
        boolean res = true;
        // A two-finger swipe upwards opens the apps view
        if (!this.mLauncher.isInteractionBlocked() && !this.mLauncher.isNotNormalMode()) {
            if ((event.getPointerCount() == 2)) {
                if (this.mPinchStartY == null) {
                    // The first two-pointer event only records start positions, so a gesture is
                    // judged against where both fingers were when the second one landed.
                    this.mPinchStartY = new float[] {event.getY(0), event.getY(1)};
                } else if ((event.getAction() == MotionEvent.ACTION_MOVE) && (event.getY(0) - this.mPinchStartY[0] < -this.mPinchThreshold && event.getY(1) - this.mPinchStartY[1] < -this.mPinchThreshold)) {
                    this.mPinchStartY = null;
                    this.mLauncher.getWorkspace().cancelTouch();
                    this.mLauncher.showHideAppsView();
                    return res;
                }
            } else if (this.mPinchStartY != null) {
                // Leaving the two-pointer state discards the start positions, so the next
                // two-finger gesture records fresh ones.
                this.mPinchStartY = null;
            }
        }
        res = super.dispatchTouchEvent(event);
        return res;
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            this.mTouchActive = true;
            this.mGestureBlocked = false;
        }
        if (!this.mGestureBlocked)
            mGestureDetector.onTouchEvent(event);
        return super.onInterceptTouchEvent(event);
    }
}
