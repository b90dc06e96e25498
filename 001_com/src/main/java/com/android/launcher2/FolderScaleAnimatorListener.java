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

    public void onAnimationUpdate(com.actionbarsherlock.internal.nineoldandroids.animation.ValueAnimator valueanimator)
    {
        float f = ((Float)valueanimator.getAnimatedValue()).floatValue();
        // As f goes from 0 to 1, scale moves from scaleFactor to 1, times targetScale. For
        // example, scaleFactor 0.5 and f 0.5 give 0.75.
        float f1 = folder.scaleFactor + (1.0F - folder.scaleFactor) * f;
        folder.setScaleX(f1 * folder.targetScale);
        folder.setScaleY(f1 * folder.targetScale);
        float f2 = (folder.iconRect.centerX() - folder.pivotX) - folder.getLeft();
        float f3 = (folder.iconRect.centerY() - folder.pivotY) - folder.getTop();
        // Offset from the icon centre shrinks to 0 at f = 1.
        folder.setTranslationX(f2 * (1.0F - f));
        folder.setTranslationY(f3 * (1.0F - f));
        if((folder.animating) && (folder.isSafeDevice())) {
            folder.setExtraChildrenAlpha(f);
        }
    }
}
