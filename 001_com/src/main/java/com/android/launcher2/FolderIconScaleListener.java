/*
 * Applies each animated Float as both the horizontal and vertical scale of the folder icon's image
 * and its cover image, so both views scale uniformly and together.
 */
package com.android.launcher2;

import com.actionbarsherlock.internal.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener;
import com.actionbarsherlock.internal.nineoldandroids.animation.ValueAnimator;

class FolderIconScaleListener implements AnimatorUpdateListener {
    final FolderIcon folderIcon;

    FolderIconScaleListener(FolderIcon folderIcon) {
        this.folderIcon = folderIcon;
    }

    public void onAnimationUpdate(ValueAnimator animator) {
        float floatValue = ((Float) animator.getAnimatedValue()).floatValue();
        this.folderIcon.mIcon.setScaleX(floatValue);
        this.folderIcon.mIcon.setScaleY(floatValue);
        this.folderIcon.coverImage.setScaleX(floatValue);
        this.folderIcon.coverImage.setScaleY(floatValue);
    }
}
