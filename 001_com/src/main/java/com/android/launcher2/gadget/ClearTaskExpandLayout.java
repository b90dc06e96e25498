/*
 * Draws an overlay that opens the clear-task gadget into a larger panel and later closes it.
 * Attaching registers it with the Launcher and starts the fade animator. Each frame, drawChild
 * draws the child from its drawing cache and moves it from the gadget's bounds toward the vertical
 * centre of the screen as the fade runs. When the fade reaches state 2, the slide starts and
 * reveals the child's full height. Back, menu and search keys, or a Launcher interaction, reverse
 * both animators, and a fade in state 0 calls exit(). setBounds must be called before the first
 * draw.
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

import com.android.launcher2.ItemInteractable;
import com.android.launcher2.Launcher;
import com.android.launcher2.TimedAnimator;

public class ClearTaskExpandLayout extends FrameLayout implements ItemInteractable {
    /**
     * Its progress sets both the background dim and how far the child has moved toward the centre.
     */
    TimedAnimator fadeAnimator = new TimedAnimator();
    /**
     * Its progress grows the visible height of the child from the bounds height to the child's own
     * height.
     */
    TimedAnimator slideAnimator = new TimedAnimator();
    ClearTaskGadget host;
    /**
     * The gadget's rectangle: the starting top and the starting height of the panel.
     */
    Rect bounds;

    /**
     * Reused on every frame so that no rectangles are allocated while drawing.
     */
    Rect srcRect = new Rect();
    Rect dstRect = new Rect();

    public ClearTaskExpandLayout(Context context, ClearTaskGadget clearTaskGadget) {
        super(context);
        host = clearTaskGadget;
        fadeAnimator.setCanReverse(false);
        slideAnimator.setCanReverse(false);
    }

    public void setBounds(Rect rect) {
        bounds = rect;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The dim alpha is progress times 0.6 of 255: at progress 1 it is 153, and at progress 0.5
        // it is 76.
        canvas.drawARGB((int) (fadeAnimator.getProgress() * 0.6f * 255.0f), 0, 0, 0);
        super.dispatchDraw(canvas);
    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent keyEvent) {
        // These three keys are consumed and start the exit, and every other key passes through.
        // Exit only begins when both animators are in state 2.
        switch (keyEvent.getKeyCode()) {
            default:
                return super.dispatchKeyEventPreIme(keyEvent);
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_MENU:
            case KeyEvent.KEYCODE_SEARCH:
                startExitAnimation();
                return true;
        }
    }

    @Override
    protected boolean drawChild(Canvas canvas, View childView, long drawingTime) {
        // Once the slide animation has settled (state 2) the child is drawn normally
        if (slideAnimator.getState() == 2) {
            return super.drawChild(canvas, childView, drawingTime);
        }
        float alpha = fadeAnimator.getProgress();
        float slideProgress = slideAnimator.getProgress();
        Bitmap bitmap = null;

        if (bitmap == null || bitmap.isRecycled()) {
            // The child's drawing cache supplies the bitmap. If it can't be built, the frame is
            // skipped and false is returned.
            childView.buildDrawingCache();
            bitmap = childView.getDrawingCache();
            if (bitmap == null) {
                Log.e("ClearTaskExpand", "childBitmap failed getDrawingCache");
                return false;
            }
        }

        // With a bounds height of 100, a child height of 400 and slide progress 0.5, the visible
        // height is 0.5 × 300 + 100 = 250.
        int visibleHeight = (int)(slideProgress * (childView.getHeight() - bounds.height()) + bounds.height());
        srcRect.set(0, 0, bitmap.getWidth(), visibleHeight);
        // Interpolates from bounds.top toward the top that centres the child on screen. With a
        // 1920-pixel screen, a 400-pixel child and bounds.top 300, the target is 760, and at
        // progress 0.5 drawTop is 530.
        int drawTop = (int)(bounds.top + alpha *(getResources().getDisplayMetrics().heightPixels / 2 - childView.getHeight() / 2 - bounds.top));
        dstRect.set(0, drawTop, childView.getMeasuredWidth(), drawTop + visibleHeight);
        canvas.drawBitmap(bitmap, srcRect, dstRect, null);
        srcRect.set(0, 0, bitmap.getWidth(), visibleHeight);
        // Fade state 0 ends the overlay. States 1 and 3 keep redrawing. In state 2 the slide runs:
        // it starts from 0, redraws in 1 and 3, and in 2 the cache is dropped and a layout is
        // requested so later frames take the normal drawChild path.
        switch (fadeAnimator.getState()) {
            case 0:
                exit();
                break;
            case 1:
            case 3:
                invalidate();
                break;
            case 2:
                switch (slideAnimator.getState()) {
                    case 0:
                        slideAnimator.start(200, null);
                        invalidate();
                        break;
                    case 1:
                    case 3:
                        invalidate();
                        break;
                    case 2:
                        invalidate();
                        requestLayout();
                        childView.destroyDrawingCache();
                        break;
                }
        }

        return true;
    }

    public void startExitAnimation() {
        // A request made while either animator is still moving is ignored, so repeated presses
        // don't restart the reversal. Both animators then run back over 200 ms with an
        // accelerating curve.
        if (fadeAnimator.getState() == 2 && slideAnimator.getState() == 2) {
            fadeAnimator.reverse(200, new AccelerateInterpolator());
            slideAnimator.reverse(200, new AccelerateInterpolator());
            invalidate();
        }
    }

    @Override
    public boolean isInteractive() {
        startExitAnimation();
        return true;
    }

    /**
     * The host is refreshed and marked collapsed first. The view is removed from its parent only
     * while it is attached to a window.
     */
    public void exit() {
        host.requestRefresh();
        host.setExpanded(false);
        if (getWindowToken() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        ((Launcher)mContext).registerInteractable(this);
        // The registration is paired with unregistration on detach. The fade starts over 200 ms,
        // and invalidate begins the frame loop that drawChild keeps going.
        fadeAnimator.start(200, null);
        invalidate();
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        ((Launcher)mContext).unregisterInteractable(this);
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
        }
        // Every touch is consumed, so nothing beneath the overlay receives it.
        return true;
    }
}
