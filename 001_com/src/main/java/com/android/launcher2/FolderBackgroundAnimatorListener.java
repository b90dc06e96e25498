package com.android.launcher2;

class FolderBackgroundAnimatorListener
    implements com.actionbarsherlock.internal.nineoldandroids.a.A
{

    final Folder folder;

    FolderBackgroundAnimatorListener(Folder owner)
    {
        super();
        folder = owner;
    }

    public void a(com.actionbarsherlock.internal.nineoldandroids.a.u valueanimator)
    {
        if(folder.contentBackground != null) {
            // The animator must produce Integer values; a Float throws ClassCastException.
            folder.contentBackground.setAlpha(((Integer)valueanimator.getAnimatedValue()).intValue());
        }
    }
}
