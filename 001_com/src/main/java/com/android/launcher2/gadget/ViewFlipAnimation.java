/*
 * Two-stage flip between two views. The outgoing view turns 90 degrees while moving and scaling
 * part of the way toward the incoming view's window bounds, then the incoming view takes over at
 * the same apparent size and place and turns the last 90 degrees into position. pivotFraction
 * splits the timeline between the stages, and forward picks which view leaves. The class is its
 * own listener so it can set up and restore both views before forwarding each event.
 */
package com.android.launcher2.gadget;

import android.graphics.Rect;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class ViewFlipAnimation extends Animation implements Animation.AnimationListener {
    private final boolean forward;
    private final float pivotFraction;
    private final View firstView;
    private final View secondView;
    private final Rect fromRect = new Rect();
    private final Rect toRect = new Rect();
    private AnimationListener mListener;
    private boolean flipped;
    private View fromView;
    private View toView;
    private FlipAnimator flipAnimator;

    public ViewFlipAnimation(View first, View second, boolean forw) {
        super.setAnimationListener(this);
        forward = forw;
        // The share of the timeline given to the first stage: 0.7 when forward, 0.3 otherwise.
        pivotFraction = forward ? 0.7f : 0.3f;
        firstView = first;
        secondView = second;
    }

    
    /**
     * Only stores the caller's listener; the constructor registered this object with the base
     * class, and each event is forwarded after this class's own handling.
     */
    public void setAnimationListener(AnimationListener mListener) {
        this.mListener = mListener;
    }

    
    /**
     * Clears all transforms and leaves only toView visible. It then nulls both references so any
     * later applyTransformation call returns early.
     */
    public void onAnimationEnd(Animation animation) {
        FlipAnimator.reset(toView);
        FlipAnimator.reset(fromView);
        toView.setVisibility(0);
        fromView.setVisibility(4);
        toView = null;
        fromView = null;
        if (mListener != null) {
            mListener.onAnimationEnd(animation);
        }
    }

    
    public void onAnimationRepeat(Animation animation) {
        if (mListener != null) {
            mListener.onAnimationRepeat(animation);
        }
    }

    
    public void onAnimationStart(Animation animation) {
        flipped = false;
        if (forward) {
            // Forward flips from secondView to firstView.
            fromView = secondView;
            toView = firstView;
        } else {
            fromView = firstView;
            toView = secondView;
        }
        measureInWindow(fromView, fromRect);
        fromView.setVisibility(View.VISIBLE);
        measureInWindow(toView, toRect);
        toView.setVisibility(View.INVISIBLE);
        View view = fromView;
        // The first stage ends after pivotFraction of the size change. For example, going from 100
        // px to 200 px wide at 0.7 gives fx 1.7. fromView must have a non-zero size, since the
        // ratio divides by it.
        float fx = 1.0F + (pivotFraction * (toRect.width() - fromRect.width())) / fromRect.width();
        float fy = 1.0F + (pivotFraction * (toRect.height() - fromRect.height())) / fromRect.height();
        float tx = pivotFraction * (toRect.centerX() - fromRect.centerX());
        float ty = pivotFraction * (toRect.centerY() - fromRect.centerY());
        float az = forward ? 90F : -90F;
        FlipAnimator flipTransform = new FlipAnimator(view, 1.0F, fx, 1.0F, fy,
                0.0F, tx, 0.0F, ty, 0.0F, az);
        flipAnimator = flipTransform;
        if (mListener != null) {
            mListener.onAnimationStart(animation);
        }
    }

    private static void measureInWindow(View view, Rect outRect) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        outRect.left = location[0];
        outRect.top = location[1];
        outRect.right = location[0] + view.getWidth();
        outRect.bottom = location[1] + view.getHeight();
    }

    protected void applyTransformation(float interpolatedTime, Transformation t) {
        if (fromView == null || toView == null || !hasStarted()) {
            return;
        }
        // If the end arrives before any handover, no transform is applied, and onAnimationEnd sets
        // the final state.
        if (!flipped && interpolatedTime == 1.0F) {
            return;
        }
        // progress within the current stage, and whether the second stage has been reached
        final float stageFract;
        final boolean secondStage;
        // For example, with pivotFraction 0.3, time 0.65 maps to 0.5 of stage two.
        if (interpolatedTime < pivotFraction) {
            stageFract = interpolatedTime / pivotFraction;
            secondStage = false;
        } else {
            if (interpolatedTime < 1.0F) {
                stageFract = (interpolatedTime - pivotFraction) / (1.0F - pivotFraction);
            } else {
                stageFract = 1.0F;
            }
            secondStage = true;
        }

        if (secondStage && !flipped) {
            flipped = true;
            fromView.setVisibility(View.INVISIBLE);
            toView.setVisibility(View.VISIBLE);
            View view = toView;
            // Starts toView at fromView's apparent size and place. Continuing the example, 1.7 ×
            // 100 / 200 gives 0.85, which is 170 px, the same width fromView reached.
            float fx = fromView.getScaleX() * fromRect.width() / toRect.width();
            float fy = fromView.getScaleY() * fromRect.height() / toRect.height();
            float tx = fromView.getTranslationX() - (toRect.centerX() - fromRect.centerX());
            float ty = fromView.getTranslationY() - (toRect.centerY() - fromRect.centerY());
            float az = forward ? -90F : 90F;
            FlipAnimator flipTransform = new FlipAnimator(view, fx, 1.0F, fy, 1.0F,
                    tx, 0.0F, ty, 0.0F, az, 0.0F);
            flipAnimator = flipTransform;
        }

        if (flipAnimator != null) {
            flipAnimator.apply(stageFract);
        }
    }

}
