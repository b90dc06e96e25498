/*
 * Records horizontal touch positions for a ScrollableScreen fling. Besides feeding a platform
 * VelocityTracker, it keeps three x values: the start, the latest position and the last direction
 * reversal, with -1 meaning unset. getTargetPage combines these with a velocity and the screen's
 * scroll offset to pick a code from 1 to 4. recycle clears everything between gestures.
 */
package com.android.launcher2.upsidescene;

import android.view.MotionEvent;
import android.view.VelocityTracker;

class TouchVelocityTracker
{

    private int activePointerId;
    private float latestX;
    private float middleX;
    private float oldestX;
    private VelocityTracker mVelocityTracker;
    final ScrollableScreen screen;

    TouchVelocityTracker(ScrollableScreen scrollablescreen)
    {
        screen = scrollablescreen;
        activePointerId = -1;
        oldestX = -1F;
        middleX = -1F;
        latestX = -1F;
    }

    private void reset()
    {
        activePointerId = -1;
        oldestX = -1F;
        middleX = -1F;
        latestX = -1F;
    }

    public void addMovement(MotionEvent motionevent)
    {
        if(mVelocityTracker == null)
            mVelocityTracker = VelocityTracker.obtain();
        mVelocityTracker.addMovement(motionevent);
        float f = motionevent.getX();
        if(activePointerId != -1)
        {
            int j = motionevent.findPointerIndex(activePointerId);
            if(j != -1)
                f = motionevent.getX(j);
            else
                activePointerId = -1;
        }
        // oldestX and latestX fill first. middleX is set once the finger changes direction at a
        // point more than 3 px from oldestX, and each later reversal shifts the window forward.
        // For example, with oldest 100 and latest 150, a move to 140 makes 150 the middleX.
        if(oldestX < 0.0F)
        {
            oldestX = f;
        } else
        {
            if(latestX < 0.0F)
            {
                latestX = f;
                return;
            }
            if(middleX < 0.0F)
            {
                if((latestX > oldestX && f < latestX || latestX < oldestX && f > latestX) && Math.abs(f - oldestX) > 3F)
                    middleX = latestX;
            } else
            if(middleX != latestX && (latestX > middleX && f < latestX || latestX < middleX && f > latestX) && Math.abs(f - middleX) > 3F)
            {
                oldestX = middleX;
                middleX = latestX;
            }
            latestX = f;
            return;
        }
    }

    /**
     * Must follow at least one addMovement, which creates the tracker. i is the units, j the
     * maximum velocity and k the pointer id.
     */
    public float computeVelocity(int i, int j, int k)
    {
        mVelocityTracker.computeCurrentVelocity(i, j);
        return mVelocityTracker.getXVelocity(k);
    }

    public int getTargetPage(float f)
    {
        // A velocity of 300 or less gives 4. Faster, with no reversal, the result is 1 if the last
        // position is at a larger x than the start, else 2. After a reversal, a final run toward
        // smaller x gives 3 if mScrollX is below the current page's offset, else 2. A final run
        // toward larger x gives 3 if mScrollX is above that offset, else 1. No movement since the
        // reversal gives 3.
        int i = 1;
        if(f > 300F)
        {
            if(middleX < 0.0F)
            {
                if(!(latestX > oldestX))
                    i = 2;
            } else
            if(latestX < middleX)
            {
                i = screen.mScrollX < screen.getScrollXForPage(screen.getCurrentPage()) ? 3 : 2;
            } else
            if(latestX > middleX)
            {
                if(screen.mScrollX > screen.getScrollXForPage(screen.getCurrentPage()))
                    i = 3;
            } else
            {
                i = 3;
            }
        } else
        {
            i = 4;
        }
        return i;
    }

    /**
     * Returns the platform tracker to its pool and resets the positions, so the next addMovement
     * obtains a fresh tracker.
     */
    public void recycle()
    {
        if(mVelocityTracker != null)
        {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
        reset();
    }
}
