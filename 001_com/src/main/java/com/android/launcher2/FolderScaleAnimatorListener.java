package com.android.launcher2;

class FolderScaleAnimatorListener
    implements com.actionbarsherlock.internal.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener
{

    final Folder folder;

    FolderScaleAnimatorListener(Folder owner)
    {
        super();
        folder = owner;
    }

    public void onAnimationUpdate(com.actionbarsherlock.internal.nineoldandroids.animation.ValueAnimator animator)
    {
        float fraction = ((Float)animator.getAnimatedValue()).floatValue();
        // As fraction goes from 0 to 1, scale moves from scaleFactor to 1, times targetScale. For
        // example, scaleFactor 0.5 and fraction 0.5 give 0.75.
        float scale = folder.scaleFactor + (1.0F - folder.scaleFactor) * fraction;
        folder.setScaleX(scale * folder.targetScale);
        folder.setScaleY(scale * folder.targetScale);
        float offsetX = (folder.iconRect.centerX() - folder.pivotX) - folder.getLeft();
        float offsetY = (folder.iconRect.centerY() - folder.pivotY) - folder.getTop();
        // Offset from the icon centre shrinks to 0 at fraction 1.
        folder.setTranslationX(offsetX * (1.0F - fraction));
        folder.setTranslationY(offsetY * (1.0F - fraction));
        if((folder.animating) && (folder.isSafeDevice())) {
            folder.setExtraChildrenAlpha(fraction);
        }
    }
}
