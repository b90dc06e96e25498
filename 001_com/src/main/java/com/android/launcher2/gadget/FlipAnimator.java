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
     * Arguments are start and end pairs, in this order: scaleX, scaleY, translationX,
     * translationY, rotationX. The deltas are computed once here.
     */
    public FlipAnimator(View view, float f, float f2, float f3, float f4, float f5, float f6, float f7, float f8, float f9, float f10) {
        this.mView = view;
        this.startScaleX = f;
        this.scaleXDelta = f2 - f;
        this.startScaleY = f3;
        this.scaleYDelta = f4 - f3;
        this.startTranslationX = f5;
        this.translationXDelta = f6 - f5;
        this.startTranslationY = f7;
        this.translationYDelta = f8 - f7;
        this.startRotationX = f9;
        this.rotationXDelta = f10 - f9;
    }

    /**
     * 0 gives the start values and 1 gives the end values. For example, scaleX 1 to 0.5 at 0.5
     * gives 0.75. Values outside 0 to 1 extrapolate. A null view is skipped.
     */
    public void apply(float f) {
        View view = this.mView;
        if (view != null) {
            view.setScaleX(this.startScaleX + (this.scaleXDelta * f));
            view.setScaleY(this.startScaleY + (this.scaleYDelta * f));
            view.setTranslationX(this.startTranslationX + (this.translationXDelta * f));
            view.setTranslationY(this.startTranslationY + (this.translationYDelta * f));
            view.setRotationX(this.startRotationX + (f * this.rotationXDelta));
        }
    }

    /**
     * Restores the identity transform, not the start values. The view must be non-null.
     */
    public static void reset(View view) {
        view.setScaleX(1.0f);
        view.setScaleY(1.0f);
        view.setTranslationX(0.0f);
        view.setTranslationY(0.0f);
        view.setRotationX(0.0f);
    }
}
