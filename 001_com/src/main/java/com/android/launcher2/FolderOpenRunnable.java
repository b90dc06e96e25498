/*
 * When run, has the launcher close its open folder with animation, then calls onRefresh on the
 * view of the helper's folderInfo.
 */
package com.android.launcher2;

class FolderOpenRunnable
    implements Runnable
{

    final FolderFactory helper;

    FolderOpenRunnable(FolderFactory itemHelper)
    {
        super();
        helper = itemHelper;
    }

    public void run()
    {
        helper.launcher.closeFolderAnimated();
        helper.folderInfo.folderView.onRefresh();
    }
}
