/*
 * Popup that animates its child out of a clip rectangle over a darkening backdrop and then draws
 * it live. On attach it registers with the Launcher and starts primaryTween. drawChild draws a
 * cached snapshot of the child between the clip rectangle and the child's bounds, and starts
 * secondaryTween once primaryTween is in state 2; with both in state 2 the child is drawn
 * normally. startExit reverses both tweens, and a draw that finds primaryTween in state 0 calls
 * exit to remove the popup.
 */
package com.android.launcher2.gadget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;

import com.android.launcher2.Launcher;
import com.android.launcher2.Lockable;
import com.android.launcher2.TimedAnimator;

import java.lang.ref.SoftReference;

public class DetailPopupView extends FrameLayout implements Lockable {
    QuickSwitchPanel parentView;
    TimedAnimator primaryTween = new TimedAnimator();
    TimedAnimator secondaryTween = new TimedAnimator();
    /**
     * drawChild reads this without a null check, so setClipRect must be called before any animated
     * draw.
     */
    Rect clipRect;
    /**
     * Soft reference to the child's drawing-cache bitmap, so the snapshot is reused across frames
     * but may be reclaimed, in which case drawChild rebuilds it.
     */
    SoftReference cachedBitmap;
    /**
     * Reused by every animated frame instead of allocating new rectangles while drawing.
     */
    Rect srcRect = new Rect();
    Rect dstRect = new Rect();

    public DetailPopupView(Context context, QuickSwitchPanel parent) {
        super(context);

        parentView = parent;

        primaryTween.setInterruptible(false);
        secondaryTween.setInterruptible(false);
    }

    /**
     * Shows the panel again and removes this view from its parent, but only while getWindowToken
     * is non-null, that is while the view is attached.
     */
    private void exit() {
        parentView.setVisibility(VISIBLE);
        if (getWindowToken() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    public void setClipRect(Rect toClip) {
        clipRect = toClip;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Backdrop alpha follows primaryTween progress up to 60% black, e.g. progress 0.5 gives 76
        // and progress 1 gives 153.
        canvas.drawARGB((int) (primaryTween.getProgress() * 0.6f * 255f), 0, 0, 0);
        super.dispatchDraw(canvas);
    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        // Back, menu and search are consumed before the IME sees them and start the exit
        // animation.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK ||
                event.getKeyCode() == KeyEvent.KEYCODE_MENU ||
                event.getKeyCode() == 84 /* KEYCODE_SEARCH */) {
            startExit();
            return true;
        } else {
            return super.dispatchKeyEventPreIme(event);
        }
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        // With secondaryTween in state 2 the child draws itself normally instead of from the
        // snapshot.
        if (secondaryTween.getState() == 2) {
            return super.drawChild(canvas, child, drawingTime);
        }
        
        boolean drewChild = false;
        float primaryVal = primaryTween.getProgress();
        float secondaryVal = secondaryTween.getProgress();
        Bitmap childBitmap = cachedBitmap == null ? null : (Bitmap) cachedBitmap.get();

        // Rebuilds the snapshot when the soft reference was cleared or the bitmap recycled; if no
        // drawing cache can be made, the frame is skipped and false is returned.
        if (childBitmap == null || childBitmap.isRecycled()) {
            child.buildDrawingCache();
            childBitmap = child.getDrawingCache();
            if (childBitmap == null) {
                Log.e("QuickSwitchDetail", "childBitmap failed getDrawingCache");
                return false;
            }
            cachedBitmap = new SoftReference(childBitmap);
        }

        // Grow from the clip rectangle to the child's full bounds as the animations progress.
        int srcHeight = (int) (secondaryVal * (child.getHeight() - clipRect.height()) + (float) clipRect.height());
        // Source height follows secondaryVal, e.g. clip height 100, child height 500 and
        // secondaryVal 0.5 give 0.5*400+100 = 300 bitmap rows.
        srcRect.set(0, 0, childBitmap.getWidth(), srcHeight);
        // Top follows primaryVal from clipRect.top to the child's top, e.g. clip top 200, child
        // top 0 and primaryVal 0.5 give 100; the destination keeps the source height, so rows are
        // not stretched vertically.
        int dstTop = (int) (primaryVal * (child.getTop() - clipRect.top) + (float) clipRect.top);
        dstRect.set(0, dstTop, child.getMeasuredWidth(), srcHeight + dstTop);
        canvas.drawBitmap(childBitmap, srcRect, dstRect, null);
        drewChild = true;

        // While primaryTween is in state 1 or 3 frames keep coming, in state 2 the secondary tween
        // decides, and in state 0 the popup exits.
        switch (primaryTween.getState()) {
        case 1:
        case 3:
            invalidate();
            break;

        case 2:
            switch (secondaryTween.getState()) {
            case 1:
            case 3:
                invalidate();
                break;

            // With both tweens in state 2 this is the last snapshot frame: the cache is destroyed
            // and layout requested, so later draws take the live path at the top.
            case 2:
                invalidate();
                requestLayout();
                child.destroyDrawingCache();
                break;

            // The secondary tween is only started here, after primaryTween has reached state 2.
            case 0:
                secondaryTween.start(200, null);
                invalidate();
                break;
            }
            break;

        case 0:
            exit();
            break;
        }
        return drewChild;
    }

    /**
     * Acts only when both tweens are in state 2; requests while either is in another state are
     * ignored.
     */
    public void startExit() {
        if (primaryTween.getState() == 2 &&
                secondaryTween.getState() == 2) {
            primaryTween.reverse(200, new AccelerateInterpolator());
            secondaryTween.reverse(200, new AccelerateInterpolator());
            invalidate();
        }
    }

    @Override
    public boolean isLocked() {
        startExit();
        return true;
    }

    /**
     * The context must be a Launcher; the callback added here is removed again in
     * onDetachedFromWindow.
     */
    @Override
    protected void onAttachedToWindow() {
        ((Launcher) mContext).addCallback(this);
        primaryTween.start(200, null);
        invalidate();
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        ((Launcher) mContext).removeCallback(this);
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
        }
        // Returning true for every event keeps touches from reaching views under the popup.
        return true;
    }
}
