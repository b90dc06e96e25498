/*
 * Flip transition between two views, run as an Animation that listens to itself. onAnimationStart
 * picks the front and back view from the direction, records both views' window bounds and builds a
 * FlipAnimator for the front view. applyTransformation drives that animator until progress passes
 * splitRatio, then hides the front view, shows the back one and builds a second animator for it.
 * onAnimationEnd resets both views, and each callback is forwarded to the caller's listener after
 * this class's own work.
 */
package com.android.launcher2.gadget;

import android.graphics.Rect;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class FlipViewAnimation extends Animation implements android.view.animation.Animation.AnimationListener
{

    /**
     * Forward flips split at 0.7 of the timeline and backward ones at 0.3; registering this object
     * through super keeps the internal callbacks wired after a caller sets its own listener.
     */
    public FlipViewAnimation(View view, View view1, boolean flag)
    {
        mListener = null;
        super.setAnimationListener(this);
        flipForward = flag;
        float f;
        if(flag)
            f = 0.7F;
        else
            f = 0.3F;
        splitRatio = f;
        firstView = view;
        secondView = view1;
    }

    /**
     * Stores the caller's listener instead of replacing the internal one, so the start, repeat and
     * end handling here still runs before forwarding.
     */
    public void setAnimationListener(android.view.animation.Animation.AnimationListener animationlistener)
    {
        mListener = animationlistener;
    }

    public void onAnimationEnd(Animation animation)
    {
        // Clearing frontView and backView below makes any later applyTransformation call return at
        // once; the back view ends visible and the front view hidden.
        FlipAnimator.reset(backView);
        FlipAnimator.reset(frontView);
        backView.setVisibility(0);
        frontView.setVisibility(4);
        backView = null;
        frontView = null;
        if(mListener != null)
            mListener.onAnimationEnd(animation);
    }

    public void onAnimationRepeat(Animation animation)
    {
        if(mListener != null)
            mListener.onAnimationRepeat(animation);
    }

    public void onAnimationStart(Animation animation)
    {
        hasFlipped = false;
        if(flipForward)
        {
            frontView = secondView;
            backView = firstView;
        } else
        {
            frontView = firstView;
            backView = secondView;
        }
        captureBounds(frontView, fromRect);
        frontView.setVisibility(0);
        captureBounds(backView, toRect);
        backView.setVisibility(4);
        View view = frontView;
        float f = splitRatio;
        // The front view is driven splitRatio of the way toward the back view's bounds: for a
        // forward flip from width 100 to width 200, f1 = 0.7 * 100 / 100 = 0.7, so x scale goes
        // from 1 to 1.7 while rotation goes from 0 to 90 (-90 backward).
        float f1 = f * (float)(toRect.width() - fromRect.width()) / (float)fromRect.width();
        float f2 = f * (float)(toRect.height() - fromRect.height()) / (float)fromRect.height();
        float f3 = f * (float)(toRect.centerX() - fromRect.centerX());
        float f4 = f * (float)(toRect.centerY() - fromRect.centerY());
        float f5;
        if(flipForward)
            f5 = 90F;
        else
            f5 = -90F;
        flipAnimator = new FlipAnimator(view, 1.0F, f1 + 1.0F, 1.0F, f2 + 1.0F, 0.0F, f3, 0.0F, f4, 0.0F, f5);
        if(mListener != null)
            mListener.onAnimationStart(animation);
    }

    private static void captureBounds(View view, Rect rect)
    {
        int ai[] = new int[2];
        view.getLocationInWindow(ai);
        rect.left = ai[0];
        rect.top = ai[1];
        rect.right = ai[0] + view.getWidth();
        rect.bottom = ai[1] + view.getHeight();
    }

    protected void applyTransformation(float f, Transformation transformation)
    {
        if(frontView == null || backView == null)
            return;
        if(!hasStarted())
            return;
        // A final frame that arrives before the swap is skipped, so the views stay as they are
        // until onAnimationEnd.
        if(!hasFlipped && f == 1.0F)
            return;
        float f1;
        boolean flag;
        // Progress is rescaled per phase: with splitRatio 0.7, f = 0.35 gives 0.5 in the front
        // phase and f = 0.85 gives (0.85 - 0.7) / 0.3 = 0.5 in the back phase.
        if(f < splitRatio)
        {
            flag = false;
            f1 = f / splitRatio;
        } else
        {
            flag = true;
            if(f < 1.0F)
                f1 = (f - splitRatio) / (1.0F - splitRatio);
            else
                f1 = 1.0F;
        }
        // Past the split point: swap to the back view and animate it into place
        if(flag && !hasFlipped)
        {
            hasFlipped = true;
            frontView.setVisibility(4);
            backView.setVisibility(0);
            View view = backView;
            // The back view starts at the scale and offset the front view has reached, expressed
            // against the back view's own bounds, and eases to scale 1, no offset and no rotation
            // from the opposite 90-degree side.
            float f2 = (frontView.getScaleX() * (float)fromRect.width()) / (float)toRect.width();
            float f3 = frontView.getScaleY();
            float f4 = fromRect.height();
            float f5 = toRect.height();
            float f6 = f3 * f4;
            float f7 = frontView.getTranslationX() - (float)(toRect.centerX() - fromRect.centerX());
            float f8 = frontView.getTranslationY() - (float)(toRect.centerY() - fromRect.centerY());
            float f9 = f6 / f5;
            float f10;
            if(flipForward)
                f10 = -90F;
            else
                f10 = 90F;
            flipAnimator = new FlipAnimator(view, f2, 1.0F, f9, 1.0F, f7, 0.0F, f8, 0.0F, f10, 0.0F);
        }
        if(flipAnimator != null)
            flipAnimator.setProgress(f1);
        return;
    }

    private final float splitRatio;
    private View frontView;
    private View backView;
    private final boolean flipForward;
    private final View firstView;
    private final View secondView;
    private final Rect fromRect = new Rect();
    private final Rect toRect = new Rect();
    private com.android.launcher2.gadget.FlipAnimator flipAnimator;
    private boolean hasFlipped;
    private android.view.animation.Animation.AnimationListener mListener;
}
