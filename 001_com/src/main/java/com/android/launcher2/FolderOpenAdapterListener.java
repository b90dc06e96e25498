package com.android.launcher2;

class FolderOpenAdapterListener extends com.actionbarsherlock.internal.nineoldandroids.animation.AnimatorListenerAdapter
{

    final Folder folder;

    private boolean cancelled;

    FolderOpenAdapterListener(Folder owner)
    {
        super();
        folder = owner;
    }

    public void onAnimationEnd(com.actionbarsherlock.internal.nineoldandroids.animation.Animator animator)
    {
        if (cancelled)
        {
            cancelled = false;
            return;
        }
        folder.finishClose(true);
    }

    /**
     * Cancel delegates to end, so both callbacks finish the same way.
     */
    public void onAnimationCancel(com.actionbarsherlock.internal.nineoldandroids.animation.Animator animator)
    {
        onAnimationEnd(animator);
        cancelled = true;
    }
}
