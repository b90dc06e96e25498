/*
 * On each frame of the animator, applies the int animated value as the alpha of the folder's
 * content background. Frames are skipped while no background is set.
 */
package com.android.launcher2;

class FolderBackgroundAnimatorListener
    implements com.actionbarsherlock.internal.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener
{

    final Folder folder;

    FolderBackgroundAnimatorListener(Folder owner)
    {
        super();
        folder = owner;
    }

    public void onAnimationUpdate(com.actionbarsherlock.internal.nineoldandroids.animation.ValueAnimator animator)
    {
        if(folder.contentBackground != null) {
            folder.contentBackground.setAlpha(((Integer)animator.getAnimatedValue()).intValue());
        }
    }
}
