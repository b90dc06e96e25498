/*
 * Animator callback that, on each frame, either fades the folder cling background in while
 * launcher children fade out, or first shrinks the screen content and then fades the background
 * in. Which branch runs depends on Launcher state that is read again on every frame.
 */
package com.android.launcher2;

import android.graphics.drawable.Drawable;

import com.actionbarsherlock.internal.nineoldandroids.animation.ValueAnimator;

/**
 * Updates the scale of the screen content and the alpha of the
 * folder background {@link Drawable}
 *
 */
class ScaleAlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    
    final Launcher launcher;

    ScaleAlphaUpdateListener(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float scaleVal = (Float) animation.getAnimatedValue();
        Drawable bgDrawable = launcher.mFolderCling.getBackground();
        int alpha = 0;
        
        // In this branch the background alpha rises with the value (0.5 gives 127) while the
        // children's alpha falls as 1 minus the value.
        if (launcher.folderPreviouslyOpen || launcher.isEditOrMultiSelect()) {
            alpha = (int) (255f * scaleVal);
            
            if (launcher.folderPreviouslyOpen || launcher.isEditOrMultiSelect()) {
                launcher.setChildrenAlpha(1 - scaleVal);
            }
        } else {
            // Up to 1 only the content scales and alpha stays 0; above 1 the alpha is (value − 1)
            // divided by the folder open or close scale, times 255.
            if (scaleVal <= 1.0f) {
                /**
                 * Scale the screen content between 1.0 and 0.8
                 */
                scaleVal = scaleVal * 0.8f + 1.0f - scaleVal;
                // The formula reduces to 1 − 0.2 × value: 0 gives 1.0, 0.5 gives 0.9 and 1.0 gives
                // 0.8.
                launcher.mScreenContent.setScaleX(scaleVal);
                launcher.mScreenContent.setScaleY(scaleVal);
            } else {
                /**
                 * Fade in the background past the end of the scaling
                 */
                alpha = (int) (((scaleVal - 1.0f) /
                        (launcher.isFolderOpened() ?
                        Launcher.sFolderOpenScale :
                            Launcher.sFolderCloseScale)) * 255f);
            }
        }

        // When the cling has no background, only the alpha step is skipped; scale and children
        // alpha were already applied.
        if (bgDrawable != null)
            bgDrawable.setAlpha(alpha);
    }
    
}
