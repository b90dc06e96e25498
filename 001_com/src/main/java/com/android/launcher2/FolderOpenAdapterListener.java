package com.android.launcher2;

class FolderOpenAdapterListener extends com.actionbarsherlock.internal.nineoldandroids.animation.AnimatorListenerAdapter
{

    final Folder folder;

    FolderOpenAdapterListener(Folder owner)
    {
        super();
        folder = owner;
    }

    public void onAnimationEnd(com.actionbarsherlock.internal.nineoldandroids.animation.Animator animator)
    {
        folder.finishClose(true);
    }

    /**
     * The animator's cancel is always followed by its end, which finishes the close once.
     */
    public void onAnimationCancel(com.actionbarsherlock.internal.nineoldandroids.animation.Animator animator)
    {
    }
}
