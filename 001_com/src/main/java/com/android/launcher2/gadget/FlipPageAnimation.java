/*
 * Animation that plays precomputed matrices from the page's frameMatrices, picking one of fifteen
 * frames by progress within the block chosen by flipMode.
 */
package com.android.launcher2.gadget;

import android.view.animation.Animation;
import android.view.animation.Transformation;

class FlipPageAnimation extends Animation {
    final FlipPage page;

    FlipPageAnimation(FlipPage target) {
        page = target;
    }

    protected void applyTransformation(float interpolationProgress, Transformation t) {
        // Progress 1.0 would give 15, so it is clamped to the last frame, 14. Progress 0.5 gives
        // frame 7.
        int index = (int) (15F * interpolationProgress);
        if (index >= 15)
            index = 14;
        // Modes 0 to 3 each own a block of 15 frames, so mode 2 at progress 0.5 reads frame 37.
        // Any other mode leaves the matrix untouched.
        switch (page.flipMode) {
        case 0:
            t.getMatrix().set(page.frameMatrices[index]);
            break;
        case 1:
            t.getMatrix().set(page.frameMatrices[index + 15]);
            break;
        case 2:
            t.getMatrix().set(page.frameMatrices[index + 30]);
            break;
        case 3:
            t.getMatrix().set(page.frameMatrices[index + 45]);
            break;
        default:
            break;
        }
    }
}
