/*
 * ScreenView pager that adds edge-triggered paging while touch state 5 is active. On each move
 * event, a pointer within 30 px of either side posts one shared DirectionalScrollTask after 600
 * ms. Moving back inside cancels it. edgeScrollState keeps a second post from happening while the
 * pointer stays in the band. onScrollLeft and onScrollRight snap one screen in their direction and
 * stop at the first and last screen.
 */
package com.android.launcher2;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;

import miui.mihome.widget.ScreenView;

public class EdgeScrollWorkspace extends ScreenView
    implements TouchHandler
{

    /**
     * One task serves both directions, so setDirection must be called before every post.
     */
    protected DirectionalScrollTask edgeScrollRunnable;
    /**
     * 0 means no task is posted and 1 means one is pending. In the shown code it returns to 0 only
     * when a move lands outside both edge bands.
     */
    protected int edgeScrollState;
    /**
     * Handler() binds to the constructing thread's Looper, so the task runs on that thread.
     */
    protected Handler mHandler;

    public EdgeScrollWorkspace(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public EdgeScrollWorkspace(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        edgeScrollState = 0;
        edgeScrollRunnable = new DirectionalScrollTask(this);
        mHandler = new Handler();
    }

    public boolean isScrollable()
    {
        return true;
    }

    /**
     * Accepts every drag position; the coordinates are ignored.
     */
    public boolean onDragOver(int i, int j, int k)
    {
        return true;
    }

    /**
     * While a scroll is running, step from nextScreen so repeated calls move further rather than
     * re-targeting the same screen.
     */
    public void onScrollLeft()
    {
        // With no scroll running, step from the settled screen. Index 0 is the lower bound.
        if(mScroller.isFinished()) {
            if(currentScreen > 0) {
                snapToScreen(-1 + currentScreen);
            }
        } else if(nextScreen > 0) {
            snapToScreen(-1 + nextScreen);
        }
    }

    public void onScrollRight()
    {
        if(mScroller.isFinished()) {
            // Upper bound is the last index. With 5 screens, screen 4 does not move right.
            if(currentScreen < -1 + getScreenCount()) {
                snapToScreen(1 + currentScreen);
            }
        } else if(nextScreen < -1 + getScreenCount()) {
            snapToScreen(1 + nextScreen);
        }
    }

    public void onTouchCancel(MotionEvent event, int i)
    {
        super.onTouchCancel(event, i);
    }

    public void onTouchDown(MotionEvent event, int i)
    {
        super.onTouchDown(event, i);
    }

    public void onTouchMove(MotionEvent event, int i)
    {
        super.onTouchMove(event, i);
    }

    public boolean onTouchEvent(MotionEvent event)
    {
        // The superclass result is ignored; this method decides consumption itself.
        super.onTouchEvent(event);

        // Only the action bits are kept.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_MOVE:
            // Edge handling is limited to touch state 5; other states only pass through.
            if(getTouchState() == 5) {
                // X is taken from the tracked active pointer, not pointer 0, so multi-touch reads
                // the right finger.
                int x = (int)event.getX(event.findPointerIndex(activePointerId));
                // Start scrolling after a delay while the pointer rests near the left or right edge.
                if(x < 30 || x > getWidth() - 30) {
                    if(edgeScrollState == 0) {
                        edgeScrollState = 1;
                        // Direction 0 is the left band (x < 30); anything else is the right band.
                        // For example, width 480 and x 460 (> 450) give 1.
                        edgeScrollRunnable.setDirection(x >= 30 ? 1 : 0);
                        mHandler.postDelayed(edgeScrollRunnable, 600);
                    }
                } else if(edgeScrollState == 1) {
                    edgeScrollState = 0;
                    mHandler.removeCallbacks(edgeScrollRunnable);
                }
            }
        // MOVE falls through to here, so every action, MOVE included, returns true and the event
        // is consumed.
        case MotionEvent.ACTION_POINTER_UP:
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
        default:
            return true;
        }
    }
}
