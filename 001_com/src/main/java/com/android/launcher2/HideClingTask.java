/*
 * Hides the folder cling (8 is View.GONE) and drops its background bitmap.
 */
package com.android.launcher2;

class HideClingTask
    implements Runnable
{

    final FolderCling cling;

    HideClingTask(FolderCling foldercling)
    {
        cling = foldercling;
    }

    @Override
    public void run()
    {
        cling.setVisibility(8);
        cling.setBackgroundBitmap(false, null);
    }
}
