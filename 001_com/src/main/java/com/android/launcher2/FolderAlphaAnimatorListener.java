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

    public void onAnimationUpdate(com.actionbarsherlock.internal.nineoldandroids.animation.ValueAnimator valueanimator)
    {
        float f = ((Float)valueanimator.getAnimatedValue()).floatValue();
        // In edit mode the value is reversed, so the same animator fades the other way.
        if(folder.editMode) {
            f = 1.0F - f;
        }
        folder.titleView.setAlpha(1.0F - f);
        folder.renameEdit.setAlpha(f);
        folder.confirmButton.setAlpha(f);
        // Grid alpha goes from 1 at f = 0 to 0.3 at f = 1; f 0.5 gives 0.65.
        folder.contentGrid.setAlpha(0.3F * f + 1.0F - f);
    }
}
