/*
 * Moves one view through a linear interpolation of scale, translation and X-axis rotation. The
 * constructor stores each start value and precomputes end minus start, so apply only needs one
 * multiply-add per property for a given progress. reset puts the same five properties back to
 * identity (scale 1, no translation, no rotation), independent of any instance.
 */
package com.android.launcher2.gadget;

import android.view.View;

class FlipAnimator {
    private final View mView;
    private final float rotationXDelta;
    private final float scaleXDelta;
    private final float scaleYDelta;
    private final float startRotationX;
    private final float startScaleX;
    private final float startScaleY;
    private final float startTranslationX;
    private final float startTranslationY;
    private final float translationXDelta;
    private final float translationYDelta;

    /**
     * Only start values and deltas are kept; the end values are never stored.
     */
    public FlipAnimator(View view, float startScaleX, float endScaleX, float startScaleY, float endScaleY, float startTranslationX, float endTranslationX, float startTranslationY, float endTranslationY, float startRotationX, float endRotationX) {
        this.mView = view;
        this.startScaleX = startScaleX;
        this.scaleXDelta = endScaleX - startScaleX;
        this.startScaleY = startScaleY;
        this.scaleYDelta = endScaleY - startScaleY;
        this.startTranslationX = startTranslationX;
        this.translationXDelta = endTranslationX - startTranslationX;
        this.startTranslationY = startTranslationY;
        this.translationYDelta = endTranslationY - startTranslationY;
        this.startRotationX = startRotationX;
        this.rotationXDelta = endRotationX - startRotationX;
    }

    /**
     * Each property is start + delta * progress, so 0 gives the start values and 1 the end values.
     * For example, scale X from 0.5 to 1.0 at progress 0.4 gives 0.5 + 0.5 * 0.4 = 0.7. Progress
     * is not clamped, so values outside 0..1 extrapolate past either end. A null view makes this a
     * no-op.
     */
    public void apply(float progress) {
        View view = this.mView;
        if (view != null) {
            view.setScaleX(this.startScaleX + (this.scaleXDelta * progress));
            view.setScaleY(this.startScaleY + (this.scaleYDelta * progress));
            view.setTranslationX(this.startTranslationX + (this.translationXDelta * progress));
            view.setTranslationY(this.startTranslationY + (this.translationYDelta * progress));
            view.setRotationX(this.startRotationX + (progress * this.rotationXDelta));
        }
    }

    /**
     * No null check here, unlike apply, so the view must be non-null.
     */
    public static void reset(View view) {
        view.setScaleX(1.0f);
        view.setScaleY(1.0f);
        view.setTranslationX(0.0f);
        view.setTranslationY(0.0f);
        view.setRotationX(0.0f);
    }
}
