package com.android.launcher2;

import android.widget.FrameLayout;

import com.actionbarsherlock.internal.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener;
import com.actionbarsherlock.internal.nineoldandroids.animation.ValueAnimator;

class DeleteZoneSlideListener implements AnimatorUpdateListener {
    final DeleteZone deleteZone;

    DeleteZoneSlideListener(DeleteZone deleteZone) {
        this.deleteZone = deleteZone;
    }

    public void onAnimationUpdate(ValueAnimator animator) {
        int intValue = ((Integer) animator.getAnimatedValue()).intValue();
        FrameLayout screen = this.deleteZone.mLauncher.getScreen();
        // The offset's fraction between the dialog height and the max offset. Example: height
        // 200, max 600, value 400 gives 0.5. If the two are equal, it is infinite or NaN.
        float fraction = ((float) (intValue - this.deleteZone.uninstallDialogHeight)) / (this.deleteZone.uninstallDialog.getBottomGap() - this.deleteZone.uninstallDialogHeight);
        // Alpha falls from 1.0 at fraction 0 to 0.3 at fraction 1. At 0.5 it is 0.65.
        float alpha = (1.0f - (0.7f * fraction));
        // The folder dim is only updated while a folder is open.
        if (this.deleteZone.mLauncher.isFolderOpened()) {
            this.deleteZone.mLauncher.getFolderCling().setAlphaAll(alpha);
        }
        this.deleteZone.mLauncher.getScreenContent().setAlpha(alpha);
        screen.setTranslationY((float) intValue);
        this.deleteZone.uninstallDialog.setContentAlpha(fraction);
        this.deleteZone.uninstallDialog.setOffset(intValue);
    }
}
