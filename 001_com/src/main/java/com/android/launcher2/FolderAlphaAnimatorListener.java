/*
 * Cross-fades the folder title against its rename field and confirm button as the animated float
 * runs. The grid is dimmed in step with them. In edit mode the fraction is inverted first, so one
 * animator drives both directions.
 */
package com.android.launcher2;

class FolderAlphaAnimatorListener
    implements com.actionbarsherlock.internal.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener
{

    final Folder folder;

    FolderAlphaAnimatorListener(Folder owner)
    {
        super();
        folder = owner;
    }

    public void onAnimationUpdate(com.actionbarsherlock.internal.nineoldandroids.animation.ValueAnimator animator)
    {
        float fraction = ((Float)animator.getAnimatedValue()).floatValue();
        if(folder.editMode) {
            // For example, an animated value of 0.2 in edit mode becomes 0.8, which leaves the
            // title at alpha 0.2.
            fraction = 1.0F - fraction;
        }
        folder.titleView.setAlpha(1.0F - fraction);
        folder.renameEdit.setAlpha(fraction);
        folder.confirmButton.setAlpha(fraction);
        // Grid alpha goes from 1 at fraction 0 to 0.3 at fraction 1; 0.5 gives 0.65.
        folder.contentGrid.setAlpha(0.3F * fraction + 1.0F - fraction);
    }
}
