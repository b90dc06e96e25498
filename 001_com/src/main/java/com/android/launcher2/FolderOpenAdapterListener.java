package com.android.launcher2;

class FolderOpenAdapterListener extends com.actionbarsherlock.internal.nineoldandroids.a.e
{

    final Folder folder;

    FolderOpenAdapterListener(Folder owner)
    {
        super();
        folder = owner;
    }

    public void c(com.actionbarsherlock.internal.nineoldandroids.a.F animator)
    {
        folder.finishClose(true);
    }

    /**
     * d delegates to c, so both callbacks finish the same way.
     */
    public void d(com.actionbarsherlock.internal.nineoldandroids.a.F animator)
    {
        c(animator);
    }
}
