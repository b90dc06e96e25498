/*
 * Interpolates a view's scale, translation and X rotation between fixed start and end values. The
 * constructor stores each start value and its distance to the end value, applyProgress sets every
 * property to start plus progress times that distance, and reset returns a view to scale 1 with no
 * translation or rotation.
 */
package com.android.launcher2.gadget;

import android.view.View;

class ViewTransformer
{
    private final View mView;
    private final float rotationXStart;
    private final float rotationXDelta;
    private final float scaleXStart;
    private final float scaleXDelta;
    private final float scaleYStart;
    private final float scaleYDelta;
    private final float translationXStart;
    private final float translationXDelta;
    private final float translationYStart;
    private final float translationYDelta;

    /**
     * Parameters come in start/end pairs in the order scale X, scale Y, translation X, translation
     * Y, rotation X; only the start and the delta are kept, so applyProgress needs one multiply
     * per property.
     */
    public ViewTransformer(View view, float scaleXStart, float scaleXEnd, float scaleYStart, float scaleYEnd, float translationXStart, 
            float translationXEnd, float translationYStart, float translationYEnd, float rotationXStart, float rotationXEnd)
    {
        mView = view;
        this.scaleXStart = scaleXStart;
        scaleXDelta = scaleXEnd - scaleXStart;
        this.scaleYStart = scaleYStart;
        scaleYDelta = scaleYEnd - scaleYStart;
        this.translationXStart = translationXStart;
        translationXDelta = translationXEnd - translationXStart;
        this.translationYStart = translationYStart;
        translationYDelta = translationYEnd - translationYStart;
        this.rotationXStart = rotationXStart;
        rotationXDelta = rotationXEnd - rotationXStart;
    }

    /**
     * Progress 0 gives the start values and 1 the end values; for scale X going from 1 to 0.5,
     * progress 0.4 gives 1 + 0.4 × (-0.5) = 0.8. Values outside 0..1 extrapolate past the ends,
     * and a null view makes this call do nothing.
     */
    public void applyProgress(float progress)
    {
        View view = mView;
        if (view != null)
        {
            view.setScaleX(scaleXStart + (progress * scaleXDelta));
            view.setScaleY(scaleYStart + (progress * scaleYDelta));
            view.setTranslationX(translationXStart + (progress * translationXDelta));
            view.setTranslationY(translationYStart + (progress * translationYDelta));
            view.setRotationX(rotationXStart + (progress * rotationXDelta));
        }
    }

    /**
     * Static, and ignores any instance's start values; the view passed in must not be null.
     */
    public static void reset(View view)
    {
        view.setScaleX(1.0F);
        view.setScaleY(1.0F);
        view.setTranslationX(0.0F);
        view.setTranslationY(0.0F);
        view.setRotationX(0.0F);
    }
}
